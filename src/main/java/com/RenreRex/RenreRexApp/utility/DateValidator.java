/*
 * Accepts a text only when it is one- or two-digit day and month and a four-digit year, separated
 * by slashes, and names a day that exists.
 */
package com.RenreRex.RenreRexApp.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/** Checks that a text is a real calendar date written as d/M/yyyy, as the date pickers write it. */
public class DateValidator {

	public boolean validate(String date) {
		// The pattern check is needed because parse(String) stops at the first character it cannot
		// use and ignores the rest, so "5/3/2001x" would otherwise pass.
		if (date == null || !date.matches("\\d{1,2}/\\d{1,2}/\\d{4}")) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("d/M/yyyy");
		// Strict parsing rejects "31/2/2001" instead of rolling it over into March.
		format.setLenient(false);
		try {
			format.parse(date);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
