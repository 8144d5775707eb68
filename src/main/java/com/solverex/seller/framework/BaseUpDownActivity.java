/*
 * Gives activities vertical transitions: in_to_top on entry and out_to_bottom on finish, each
 * paired with no_anim for the other screen.
 */
package com.solverex.seller.framework;

import android.os.Bundle;

import com.solverex.seller.R;

/***********************************************************************************************************
 * @descript 进出动画为上下滑动
 * 
 ***********************************************************************************************************
 */
public abstract class BaseUpDownActivity extends BaseCommonTitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.enterAnimation();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish() so the override applies to the closing transition.
		this.exitAnimation();
	}

	@Override
	protected void enterAnimation() {
		overridePendingTransition(R.anim.in_to_top, R.anim.no_anim);
	}

	@Override
	protected void exitAnimation() {
		overridePendingTransition(R.anim.no_anim, R.anim.out_to_bottom);
	}
}
