package com.dorlalor.store.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money and count formatting, and the phone number rule.
 */
public class NumberUtils {

	/** value with the given number of decimals, rounded half up: format(45.5f, 2) is "45.50". */
	public static String format(double value, int decimals) {
		return new BigDecimal(Double.toString(value)).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
	}

	/** value with two decimals. */
	public static String format(double value) {
		return format(value, 2);
	}

	/** A number given as text, with the given decimals; text that is no number counts as 0. */
	public static String format(String value, int decimals) {
		double number;
		try {
			number = Double.parseDouble(value.trim());
		} catch (RuntimeException e) {
			number = 0;
		}
		return format(number, decimals);
	}

	/** A number given as text, with two decimals. */
	public static String format(String value) {
		return format(value, 2);
	}

	/** A mainland mobile number: 11 digits starting with 1 and 3 to 9. */
	public static boolean isPhoneNumber(String phone) {
		return phone != null && phone.matches("1[3-9][0-9]{9}");
	}
}
