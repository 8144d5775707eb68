package com.solverex.seller.util;

import com.solverex.seller.app.AngApplication;

/**
 * String helpers used by the http layer; strings are read through the application context.
 */
public class StringUtil {

	public static String getString(int resId) {
		// Reads through the application context, so no Activity is needed.
		return AngApplication.getContext().getString(resId);
	}

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * True for null, "" or only whitespace.
	 */
	public static boolean isBlank(String str) {
		// trim only removes characters up to U+0020, so a string of non-breaking spaces is not
		// blank.
		return str == null || str.trim().length() == 0;
	}
}
