/*
 * String helpers: blank checks, resource text with a placeholder, URL encoding and splitting
 * milliseconds into zero-padded hour, minute and second fields.
 */
package com.solverex.seller.util;

import com.solverex.seller.app.AngApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtils2 {

	public static boolean isEmpty(String content) {
		// True for null, whitespace-only text or "null" in any case; the "null" test is untrimmed,
		// so " null " is false.
		return null == content || "".equals(content.trim()) || "null".equalsIgnoreCase(content);
	}
	
	public static String getFormattedString(int resId, Object formatArgs) {
		// Replaces every "XXXX" in the resource text with formatArgs as text; a null argument
		// inserts "null".
		return AngApplication.getContext().getString(resId)
				.replace("XXXX", "" + formatArgs);
	}

	public static String urlEncode(String keyWords) {
		String encodeStr = "";
		StringBuffer strBuf = new StringBuffer();
		strBuf.append(keyWords);
		try {
			encodeStr = URLEncoder.encode(
					new String(strBuf.toString().getBytes("UTF-8")), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// If encoding throws, the empty initial value is returned.
		return encodeStr;
	}

	public static String[] formatDuration(long mills) {
		String hour = "00";
		String minute = "00";
		String second = "00";
		String[] result = new String[] { hour, minute, second };
		if(mills < 0)
			return result;
		
		// Example: 3725000 ms gives 3725 s, so 1 h, 2 min and 5 s, producing "01", "02", "05".
		// Hours are not capped, so 100 hours gives "100".
		long seconds = mills / 1000;
		
		long tempHour = (seconds / 3600);
		long tempMinute = ((seconds % 3600) / 60);
		long tempSecond = (seconds % 60);
		if (tempHour < 10)
			hour = "0" + tempHour;
		else
			hour = String.valueOf(tempHour);
		if (tempMinute < 10)
			minute = "0" + tempMinute;
		else
			minute = String.valueOf(tempMinute);
		if (tempSecond < 10)
			second = "0" + tempSecond;
		else
			second = String.valueOf(tempSecond);
		result[0] = hour;
		result[1] = minute;
		result[2] = second;
		return result;
	}
}
