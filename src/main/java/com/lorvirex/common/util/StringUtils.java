package com.lorvirex.common.util;

import android.text.TextUtils;

public class StringUtils {

	/**
	 * True for a non-empty string of digits, such as the seconds Util.getCurrentTimeSecondStr gives.
	 */
	public static boolean isTimeStamp(String value) {
		// Signs and decimal points fail: "-5" and "1.5" both give false.
		return !TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value);
	}
}
