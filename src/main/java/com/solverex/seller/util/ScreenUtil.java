package com.solverex.seller.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen size and dp conversion.
 */
public class ScreenUtil {

	/** Screen height in pixels. */
	public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

	public static int dip2px(Context context, float dpValue) {
		// Same rounding as DensityUtil.dip2px, which does the work.
		return DensityUtil.dip2px(context, dpValue);
	}
}
