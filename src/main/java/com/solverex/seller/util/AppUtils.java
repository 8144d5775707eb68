package com.solverex.seller.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks on other apps installed on the device.
 */
public class AppUtils {

	/**
	 * True when the QQ client (com.tencent.mobileqq) is installed.
	 */
	public static boolean isQQInstalled(Context context) {
		try {
			// Flags 0 because only the package's existence matters.
			context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
