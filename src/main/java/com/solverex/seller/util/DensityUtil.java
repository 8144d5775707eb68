package com.solverex.seller.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixel conversion; the callers use four names for the same conversion.
 */
public class DensityUtil {

	/** Screen width in pixels. */
	public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest: 3dp at density 1.5 is 4.5, which becomes
		// 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int dp2px(Context context, float dpValue) {
		// Same result as dip2px; this name and the two below only delegate.
		return dip2px(context, dpValue);
	}

	public static int dpToPx(Context context, float dpValue) {
		return dip2px(context, dpValue);
	}

	public static int dipToPx(Context context, float dpValue) {
		return dip2px(context, dpValue);
	}
}
