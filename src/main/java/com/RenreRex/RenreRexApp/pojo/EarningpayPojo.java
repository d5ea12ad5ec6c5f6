/*
 * A plain holder of one earnings row: a date and an amount, both kept as unparsed strings.
 */
package com.RenreRex.RenreRexApp.pojo;

public class EarningpayPojo {
	private String date;
	private String rupees;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getRupees() {
		return rupees;
	}

	public void setRupees(String rupees) {
		this.rupees = rupees;
	}
}
