/*
 * Activity base that records itself as mContext, applies slide transitions on create and finish,
 * and reports resume and pause to JPushInterface and MobclickAgent. Its login-gated start methods
 * redirect to RegisterActivity when AccountManager reports no logged-in user. Toast helpers post
 * to the UI thread, so they can be called from any thread. One lazily built ProgressDialog is
 * shared by the show and dismiss methods and dismissed in onDestroy. The back key calls finish, so
 * the exit animation also runs on back.
 */
package com.solverex.seller.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.solverex.seller.R;
import com.solverex.seller.activity.login.RegisterActivity;
import com.solverex.seller.manager.AccountManager;
import com.solverex.seller.widget.dialog.ProgressDialog;
import com.solverex.seller.util.ToastUtils;
import com.solverex.seller.util.AppLogger;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity {
   
	/**
	 * Set in onCreate and null before it.
	 */
	protected Context mContext;
	/**
	 * Built on first show and reused by every show and dismiss method.
	 */
	protected ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		/**
		 * 屏幕切换动画
		 */
		enterAnimation();
		
		// Logs the component name at warning level on each creation.
		AppLogger.logWarning("create activity " + getComponentName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause calls below, so both libraries see matching resume and pause
		// events.
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so the dialog does not outlive its window.
		if (isProgressDialogShowing()) {
			dismissProgressDialog();
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		// overridePendingTransition after finish sets the closing transition.
		super.finish();
		/**
		 * 屏幕切换动画
		 */
		exitAnimation();
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed here and returns true, so the default back handling never runs.
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	protected void enterAnimation() {
		this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	protected void exitAnimation() {
		this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	/**
	 * 功能：隐藏输入法
	 */
	public void hideSoftInput() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token comes from the focused view, so nothing is hidden when no view has
		// focus. HIDE_NOT_ALWAYS leaves a keyboard that was opened explicitly.
		if (getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 功能：显示软键盘
	 */
	public void showSoftInput() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput shows the keyboard if it is hidden and hides it if it is showing.
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	}

	public void startActivity(Intent intent, boolean isNeedLogin) {
		if (isNeedLogin) {
			if (AccountManager.getInstance().isLoggedIn()) {
				startActivity(intent);
			} else {
				// When not logged in, the requested intent is dropped and RegisterActivity opens
				// instead.
				Intent registerIntent = new Intent(this, RegisterActivity.class);
				startActivity(registerIntent);
			}
		} else {
			startActivity(intent);
		}
	}

	/**
	 * 
	 * @param intent
	 * @param requestCode
	 * @param isNeedLogin
	 *          是否需要登录验证
	 */
	public void startActivityForResult(Intent intent, int requestCode, boolean isNeedLogin) {
		if (isNeedLogin) {
			if (AccountManager.getInstance().isLoggedIn()) {
				startActivityForResult(intent, requestCode);
			} else {
				Intent registerIntent = new Intent(this, RegisterActivity.class);
				// Opened with plain startActivity, so the caller gets no result under requestCode.
				startActivity(registerIntent);
			}
		} else {
			startActivityForResult(intent, requestCode);
		}
	}

	public void showToastLong(final int resId) {
		// runOnUiThread runs at once on the UI thread and posts otherwise. The application context
		// keeps the toast from holding this activity.
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				ToastUtils.showMessage(getApplicationContext(), resId,Toast.LENGTH_LONG); 
			}
		});
	}

	public void showToastLong(final String text) {
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				ToastUtils.showMessage(getApplicationContext(), text,Toast.LENGTH_LONG); 
			}
		});
	}

	public void showToast(final int resId) {
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				ToastUtils.showMessage(getApplicationContext(), resId); 
			}
		});
	}

	public void showToast(final CharSequence text) {
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				ToastUtils.showMessage(getApplicationContext(), text); 
			}
		});
	}

	public void showToast(final int resId, final int gravity, final int xOffset, final int yOffset, final int priority) {
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// Gravity, offsets and priority pass straight through to ToastUtils.
				ToastUtils.showMessage(getApplicationContext(), resId, gravity, xOffset,  yOffset,  priority); 
			}
		});
	}

	public void showToast(final CharSequence text, final int gravity, final int xOffset, final int yOffset, final int priority) {
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				ToastUtils.showMessage(getApplicationContext(), text, gravity, xOffset,  yOffset,  priority); 
			}
		});
	}
	
	
	public void showProgressDialog() {
		// The default message is set only when the dialog is first built.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setMessage(getString(R.string.waiting));
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void showProgressDialog(int resId) {
		showProgressDialog(getString(resId), true);
	}

	public void showProgressDialog(int resId, boolean cancelable) {
		showProgressDialog(getString(resId), cancelable);
	}

	public void showProgressDialog(String msg, boolean cancelable) {
		// Cancel on outside touch is fixed at creation; only setCancelable is applied on later
		// shows.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setCanceledOnTouchOutside(cancelable);
			mProgressDialog.setMessage(getString(R.string.waiting));
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.setCancelable(cancelable);
			mProgressDialog.show(msg);
		}
	}

	public void showCannotCancelProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setMessage(getString(R.string.waiting));
		}
		if (!mProgressDialog.isShowing()) {
			// Non-cancelable is re-applied on every show, but an outside-touch setting from an
			// earlier creation is kept.
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		try{
			// Errors from dismissal are printed and swallowed, so onDestroy always reaches super.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public boolean isProgressDialogShowing() {
		return (mProgressDialog != null && mProgressDialog.isShowing());
	}

}
