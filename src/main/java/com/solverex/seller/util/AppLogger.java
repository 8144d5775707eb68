package com.solverex.seller.util;

import com.solverex.seller.app.AngApplication;

import java.text.SimpleDateFormat;

/**
 * Static logging entry points. Every method checks a debug switch before doing anything.
 */
public class AppLogger {
	
	/**
	 * All four switches copy the one application debug flag, so they cannot be turned on
	 * separately.
	 */
	public static final boolean debugEnabled = AngApplication.IS_DEBUG;
	public static final boolean debugTraceEnabled = AngApplication.IS_DEBUG;
	public static final boolean debugNetEnabled = AngApplication.IS_DEBUG;
	public static final boolean debugDataEnabled = AngApplication.IS_DEBUG;
	
	public static void logMessage(String aMessage) {

		if (debugTraceEnabled) {
			
		}
	}

	/**
	 * 记录异常信息
	 *
	 * @param aMethod 所属方法
	 * @param anException 异常
	 */
	public static void logException(String aMethod,
									Exception anException) {

	}

	/**
	 * 记录异常信息
	 * @param aMessage 异常描述信息
	 * @param aTag 附属信息
	 * @param aError 异常
	 */
	public static void logThrowable(String aMessage, Object aTag, Throwable aError) {

		if (aMessage != null) {
			if (debugEnabled) {
			}
		}
		if (aTag != null) {
			if (debugEnabled) {

			}
		}
		if (aError != null) {
			if (debugEnabled) {
			}
		}
	}

	/**
	 * 记录键值信息
	 * @param key
	 * @param value
	 */
	public static void logPair(String key, String value) {
		// Callers build the key and value strings before this check, so that concatenation is paid
		// for even when debugEnabled is false.
		if (debugEnabled) {
		}
	}

	/**
	 * 记录调试信息
	 * @param message 调试信息
	 */
	public static void logDebug(String message) {

		if (debugEnabled) {
			if (message != null) {
			}
		}
	}

	/**
	 * 记录调试信息
	 * @param message 调试信息
	 * @param aTag 附加信息
	 */
	public static void logDebugPair(String message, String aTag) {

		if (debugEnabled) {
		}
	}

	/**
	 * 记录警告提示信息
	 * @param aMessage 警告信息
	 */
	public static void logWarning(String aMessage) {

		if (debugEnabled) {
			if (aMessage != null) {
		   }
		}
	}

	/**
	 * 记录警告提示信息
	 * @param aTag 附属错误信息
	 * @param aMessage 描述信息
	 */
	public static void logWarningPair(final String aMessage, final String aTag) {

		if (debugEnabled) {
			if (aMessage != null) {
			}
		}
	}

	/**
	 * 记录错误信息
	 * @param aTag 标签
	 * @param aMessage 错误信息
	 */
	public static void logError(String aTag, final String aMessage) {

		if (debugEnabled) {
		}
	}

	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

}
