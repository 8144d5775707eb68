/*
 * Swaps ViewPager's private scroller for a CustomDurationScroller by reflection, so the
 * page-change animation time can later be scaled through setScrollFactor. Each constructor does
 * the swap once.
 */
package com.solverex.seller.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import com.solverex.seller.widget.autoslideviewpager.CustomDurationScroller;

import java.lang.reflect.Field;

public class CusViewPager extends ViewPager {
	private CustomDurationScroller mScroller;

	public CusViewPager(Context context) {
		super(context);
		init(context);
	}

	public CusViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context mContext) {
		setViewPagerScroller();
	}

	private void setViewPagerScroller() {
		try {
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
			interpolatorField.setAccessible(true);

			// This reuses ViewPager's own static interpolator, so only the duration changes and
			// not the easing curve. If either field lookup fails, the exception is printed and
			// mScroller stays null.
			mScroller = new CustomDurationScroller(getContext(), (Interpolator)interpolatorField.get(null));
			scrollerField.set(this, mScroller);
		} catch (Exception e) {
			e.printStackTrace();  
		}
	}

	public void setScrollFactor(double d) {
		// This check makes the call do nothing when the reflective swap failed.
		if(mScroller != null) {
			mScroller.setScrollDurationFactor(d);
		}
	}
}
