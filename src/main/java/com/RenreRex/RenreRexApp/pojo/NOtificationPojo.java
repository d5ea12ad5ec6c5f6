/*
 * A plain holder of a single message string, which is null until set.
 */
package com.RenreRex.RenreRexApp.pojo;

public class NOtificationPojo {
	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
