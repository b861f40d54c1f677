/*
 * Formats numbers to a fixed count of decimal places with DecimalFormat patterns; digits(3, 1.5)
 * gives "1.500".
 */
package com.zalranor.utils;

import java.text.DecimalFormat;

/**
 * 保留小数位数
 */
public class DecimalUtils {
	private DecimalUtils() {
	}

	public static String digits(int number, float value) {
		return digits(number, (double) value);
	}

	public static String digits(int number, double value) {
		// Counts 1 to 4, 6 and 8 have a formatter. Counts 5 and 7 fall through and return null,
		// and counts outside 1 to 8 return the plain string form.
		if (1 <= number && number <= 8) {
			switch (number) {
				case 8:
					return mDigit8.format(value);
				case 6:
					return mDigit6.format(value);
				case 4:
					return mDigit4.format(value);
				case 3:
					return mDigit3.format(value);
				case 2:
					return mDigit2.format(value);
				case 1:
					return mDigit1.format(value);
				default:
					break;
			}
		} else {
			return "" + value;
		}
		return null;
	}

	/**
	 * Static fields are set when the class loads, before any call to digits can use them.
	 */
	private static DecimalFormat mDigit8 = new DecimalFormat("0.00000000");
	private static DecimalFormat mDigit6 = new DecimalFormat("0.000000");
	private static DecimalFormat mDigit4 = new DecimalFormat("0.0000");
	private static DecimalFormat mDigit3 = new DecimalFormat("0.000");
	private static DecimalFormat mDigit2 = new DecimalFormat("0.00");
	private static DecimalFormat mDigit1 = new DecimalFormat("0.0");
}
