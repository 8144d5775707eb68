/*
 * Wraps SharedPreferences in two ways. The int and encrypted-string methods take a file name,
 * while the boolean and string methods use the shared "ang_common" file. Strings are encrypted
 * with AesCipher on write and decrypted on read, and every put commits synchronously and returns
 * commit's success flag.
 */
package com.solverex.seller.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solverex.seller.app.AngApplication;

public class PreferenceUtils implements SPKeys {

	private static SharedPreferences getCommonPrefs() {
		return AngApplication.getContext().getSharedPreferences(
				"ang_common", Context.MODE_PRIVATE);
	}

	private static SharedPreferences getPrefs(String fileName) {
		return AngApplication.getContext().getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
	}

	public static boolean putInt(String fileName, String key, int value) {
		SharedPreferences pref = getPrefs(fileName);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(key, value);
		// commit writes to disk before returning and returns false if the write failed.
		return editor.commit();
	}

	public static boolean putEncryptedString(String fileName, String key,
			String value) {
		SharedPreferences pref = getPrefs(fileName);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, AesCipher.getInstance().encrypt(value));
		return editor.commit();
	}

	public static int getInt(String fileName, String key, int defValue) {
		return getPrefs(fileName).getInt(key, defValue);
	}

	public static String getEncryptedString(String fileName, String key,
			String defValue) {
		if (null != defValue) {
			// If the stored value equals defValue, including when the key is absent, defValue
			// comes back undecrypted. Otherwise the stored text is decrypted. Example: key absent
			// with defValue "" returns "".
			return defValue.equals(getPrefs(fileName).getString(key, defValue)) ? defValue
					: AesCipher.getInstance().decrypt(
							getPrefs(fileName).getString(key, defValue));
		}
		// A null defValue returns null without reading the file.
		return defValue;
	}

	public static boolean putBoolean(String key, boolean value) {
		SharedPreferences pref = getCommonPrefs();
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}

	public static boolean putString(String key, String value) {
		SharedPreferences pref = getCommonPrefs();
		SharedPreferences.Editor editor = pref.edit();
		// Unlike putBoolean, the value is stored encrypted, so it must be read back through
		// getString.
		editor.putString(key, AesCipher.getInstance().encrypt(value));
		return editor.commit();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return getCommonPrefs().getBoolean(key, defValue);
	}

	public static String getString(String key, String defValue) {
		if (null != defValue) {
			return defValue.equals(getCommonPrefs().getString(key, defValue)) ? defValue
					: AesCipher.getInstance().decrypt(
							getCommonPrefs().getString(key, defValue));
		}
		return defValue;
	}

}
