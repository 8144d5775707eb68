/*
 * Fragment base that adds navigation, login gating and list/empty-state helpers on top of
 * BaseCommonTitleBarFragment. Navigation calls go to the host UiLogicActivity in mActivity and do
 * nothing when it is null. Variants that take isNeedLogin ask AccountManager and open
 * RegisterActivity instead when no user is logged in. A paused flag follows onPause and onResume,
 * and both the title bar's back action and finish route to backFragment. The protected footer and
 * empty-layout views, once a subclass assigns them, drive the loading and error text.
 */
package com.solverex.seller.framework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.activity.login.RegisterActivity;
import com.solverex.seller.manager.AccountManager;

public class AngBaseFragment extends BaseCommonTitleBarFragment {

	/**
	 * Static, so one value is shared by every instance in the process.
	 */
	public static boolean mIsMainView;
	/**
	 * Footer and empty-state views are assigned by subclasses; most helpers below check them for
	 * null before use.
	 */
	protected LinearLayout mNulllayout;
	protected TextView mTagTextView;
	protected View mFooterView;
	protected View mFooterView_email;
	protected ProgressBar mFooterProgress;
	protected TextView mFooterTextView;
	/**
	 * True from onPause until the next onResume.
	 */
	private boolean isPaused = false;

	protected boolean isRefreshing = false;
	public Handler mHandler = new Handler() {};
	
	public void startFragmentPopOther(Class<? extends Fragment> fragment, final Bundle args, final boolean isNeedLogin) {
		if (mActivity != null) {
			// Passes this fragment as the origin and hands the login flag to the activity, which
			// does its own check.
			mActivity.startFragment(this, fragment, args,isNeedLogin);
		}
	}
	
	public void startActivity(Intent intent, boolean isNeedLogin) {
		if (mActivity != null) {
			
			// When not logged in, RegisterActivity opens instead and the requested intent is not
			// started.
			if (isNeedLogin) {
				if (AccountManager.getInstance().isLoggedIn()) {
					startActivity(intent);
				} else {
					Intent registerIntent = new Intent(mActivity, RegisterActivity.class);
					startActivity(registerIntent);
				}
			} else {
				startActivity(intent);
			}
		}
	}

	/**
	 * 
	 * @param fragment
	 * @param args
	 * @param isNeedLogin
	 *          是否需要登录验证
	 */
	public void startFragment(Class<? extends Fragment> fragment, final Bundle args, final boolean isNeedLogin) {
		if (mActivity != null) {
			if (isNeedLogin) {
				// startFragment(fragment, args) on the activity is called without this fragment as
				// origin, unlike the two-argument variant below.
				if (AccountManager.getInstance().isLoggedIn()) {
					mActivity.startFragment(fragment, args);
				} else {
					Intent intent = new Intent(mActivity, RegisterActivity.class);
					startActivity(intent);
				}
			} else {
				mActivity.startFragment(fragment, args);
			}
		}
	}

	public void startFragmentForResult(Class<? extends Fragment> fragment, final Bundle args, int requestCode, final boolean isNeedLogin) {
		if (mActivity != null) {
			if (isNeedLogin) {
				if (AccountManager.getInstance().isLoggedIn()) {
					mActivity.startFragmentForResult(this, fragment, args, requestCode);
				} else {
					// When not logged in, RegisterActivity is started for a result with the
					// caller's requestCode, so any result arrives under that code.
					Intent intent = new Intent(mActivity, RegisterActivity.class);
					startActivityForResult(intent, requestCode);
				}
			} else {
				mActivity.startFragmentForResult(this, fragment, args, requestCode);
			}
		}
	}
	
	public void startFragmentForResult(Class<? extends Fragment> fragment, final Bundle args, int requestCode) {
		if (mActivity != null) {
			mActivity.startFragmentForResult(this, fragment, args, requestCode);
		}
	}

	public void startFragment(Class<? extends Fragment> fragment, final Bundle args) {
		if (mActivity != null) {
			// Same as startFragmentPopOther with isNeedLogin false.
			mActivity.startFragment(this, fragment, args, false);
		}
	}

	public void startMenuFragment(Class<? extends Fragment> fragment, final Bundle args) {
		if (mActivity != null) {
			mActivity.startMenuFragment(fragment, args);
		}
	}
	
	public void startFragmentToBottomBar(Class<? extends Fragment> fragment, final Bundle args) {
		if (mActivity != null) {
			mActivity.startFragmentToBottomBar(fragment, args);
		}
	}

	public void backFragment() {
		if (mActivity != null) {
			// The keyboard is hidden before leaving so it does not stay open over the screen shown
			// next.
			hideSoftInput();
			// The name from getName identifies this instance to the activity's back handling.
			mActivity.backFragment(getName());
		}
	}

	public FooterBarFragment getFooterBarFragment() {
		if (mActivity != null) {
			return mActivity.getFooterBarFragment();
		}
		return null;
	}

	public String getName() {

		// The decimal form of hashCode; for example, hashCode 12345 gives "12345".
		return String.valueOf(this.hashCode());
	}

	@Override
	public void onPause() {
		// Flag set before super.onPause, and cleared before super.onResume below.
		setPaused(true);
		super.onPause();
	}

	@Override
	public void onResume() {
		setPaused(false);
		super.onResume();
	}

	public boolean isPaused() {
		return isPaused;
	}

	public void setPaused(boolean isPaused) {
		this.isPaused = isPaused;
	}

	@Override
	protected void backMethod() {
		backFragment();
	}

	protected boolean onBackPress() {
		// Returns true by default; subclasses override it to change back handling.
		return true;
	}

	/**
	 * finish 当前界面
	 */
	protected void finish() {
		backFragment();
	}

	protected void footerLoading() {
		// Both footer views must already be assigned before this is called.
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterTextView.setText(R.string.loading_data_msg);
	}

	protected void footerReleaseToLoading() {
		if (mFooterProgress != null && mFooterTextView != null) {
			mFooterProgress.setVisibility(View.VISIBLE);
			mFooterTextView.setText(R.string.drag_release_to_refresh_label);
		}
	}

	protected void showNetworkError() {
		// No-op unless both empty-state views are assigned; shows the layout with the generic
		// data-error text.
		if (mNulllayout != null && mTagTextView != null) {
			mNulllayout.setVisibility(View.VISIBLE);
			mTagTextView.setText(R.string.get_data_error);
		}
	}

	protected void showDataNull(int resId) {
		if (mNulllayout != null && mTagTextView != null) {
			mNulllayout.setVisibility(View.VISIBLE);
			mTagTextView.setText(resId);
		}
	}

	protected void layoutGone() {
		if (mNulllayout != null) {
			mNulllayout.setVisibility(View.GONE);
		}
	}
	
	public void setResult(int resultCode) {
		if(mActivity != null){
			// The host activity records the result for the fragment that started this one.
			mActivity.setFragmentResult(resultCode);
		}
	}
	
	public void setResult(int resultCode, Intent data){
		if(mActivity != null){
			mActivity.setFragmentResult(resultCode, data);
		}
	}

	@Override
	protected boolean isHasFootMenuFragment() {
		return false;
	}
}
