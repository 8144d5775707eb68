/*
 * Base fragment that binds to a hosting UiLogicActivity on attach and routes toasts, soft-input
 * control, broadcasts and activity starts through it. It keeps the view passed to onViewCreated so
 * getView and findViewById still work when the framework's view is null. It also tracks a
 * synchronized alive flag that is true between onViewCreated and onDestroyView. A lazily started
 * HandlerThread supplies a background Looper, and one reusable ProgressDialog is built on first
 * show; onDestroyView quits the thread and dismisses the dialog. String, color and resource
 * lookups go through the application context.
 */
package com.solverex.seller.framework;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.solverex.seller.R;
import com.solverex.seller.activity.login.RegisterActivity;
import com.solverex.seller.manager.AccountManager;
import com.solverex.seller.widget.dialog.ProgressDialog;

public abstract class AbsBaseFragment extends Fragment {

	private static final String TAG = AbsBaseFragment.class.getName();
	/**
	 * Captured in onAttach. It outlives the activity, so the resource lookups below and callers of
	 * getApplicationContext on worker threads use it.
	 */
	private Context mApplicationContext;
	/**
	 * Both mContext and mActivity point at the same host once onAttach runs, and are null before
	 * that.
	 */
	protected Context mContext;
	protected UiLogicActivity mActivity = null;
	/**
	 * Read and written only through synchronized accessors, so a thread other than the UI thread,
	 * such as one on the work looper, sees the latest value.
	 */
	private boolean isAlive = false;
	/**
	 * Starts at -1 until setRequestCode stores a value; this class only stores and returns it.
	 */
	private int requestCode = -1;
	/**
	 * Last view seen by onViewCreated, used by getView when the framework returns null. It is not
	 * cleared on destroy.
	 */
	private View mView;

	/**
	 * Null until the first getWorkLooper call, and reset to null in onDestroyView so the next call
	 * starts a fresh thread.
	 */
	protected HandlerThread mWorker;

	/**
	 * Built on first show by whichever show method runs first, then reused by all of them.
	 */
	protected ProgressDialog mProgressDialog;

	private synchronized void setAlive(boolean isAlive) {
		this.isAlive = isAlive;
	}

	public synchronized boolean isAlive() {
		return isAlive;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast throws if the host is not a UiLogicActivity; the exception is rethrown with
			// the host's description in the message.
			mActivity = (UiLogicActivity) activity;
			mContext = mActivity;
			mApplicationContext = mActivity.getApplicationContext();
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must be UiFrameworkActivity");
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mView = view;
		setAlive(true);
		// Retaining is applied only to fragments without a parent fragment, since the support
		// library rejects retaining nested fragments.
		if (getParentFragment() == null) {
			setRetainInstance(true);
		}
	}

	public void setFragmentClickable(boolean clickable) {
		if (getView() != null) {
			getView().setClickable(clickable);
		}
	}

	@Override
	public void onDestroyView() {
		// Cleared before super.onDestroyView, so isAlive already reports false while the view
		// teardown runs.
		setAlive(false);
		super.onDestroyView();
		if (mWorker != null) {
			// quit stops the looper; nulling the field lets getWorkLooper build a new thread if
			// this retained instance gets a new view.
			mWorker.quit();
			mWorker = null;
		}
		if (isProgressDialogShowing()) {
			dismissProgressDialog();
		}
	}

	@Override
	public View getView() {
			// super.getView is null outside the view's lifetime; in that case the cached mView is
			// returned instead.
			if (super.getView() == null) {
				return mView;
			}
		return super.getView();
	}

	/**
	 * 模拟Activity的getContext方法，提供代替getActivity的方法。
	 * 
	 * @return
	 */
	@Override
	public BaseActivity getContext() {
		return mActivity;
	}

	/**
	 * 获取应用上下文，可供非ui线程的runnable使用
	 * @return
	 */
	public Context getApplicationContext() {
		return mApplicationContext;
	}

	@Override
	public void startActivity(Intent intent) {
		try {
			super.startActivity(intent);
		} catch (IllegalStateException e) {
			mActivity.startActivity(intent);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		try {
			super.startActivityForResult(intent, requestCode);
		} catch (IllegalStateException e) {
			mActivity.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * 
	 * @param intent
	 * @param requestCode
	 * @param isNeedLogin
	 *            是否需要登录验证
	 */
	public void startActivityForResult(Intent intent, int requestCode, boolean isNeedLogin) {

		// Does nothing before attach. When login is needed and no user is logged in,
		// RegisterActivity is opened with a plain startActivity, so no result comes back under
		// requestCode.
		if (mActivity != null) {
			if (isNeedLogin) {
				if (AccountManager.getInstance().isLoggedIn()) {
					startActivityForResult(intent, requestCode);
				} else {
					Intent registerIntent = new Intent(mActivity, RegisterActivity.class);
					startActivity(registerIntent);
				}
			} else {
				startActivityForResult(intent, requestCode);
			}
		}
	}

	public void sendBroadcast(Intent intent) {
		mActivity.sendBroadcast(intent);
	}

	public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		mActivity.registerReceiver(receiver, filter);
	}

	public void unregisterReceiver(BroadcastReceiver receiver) {
		mActivity.unregisterReceiver(receiver);
	}

	public final View findViewById(int id) {
		// Goes through getView, so it still works from the cached view; if no view was ever
		// created, getView returns null and this throws NullPointerException.
		return getView().findViewById(id);
	}

	public LayoutInflater getLayoutInflater() {
		// Passes null as the saved state to the framework's getLayoutInflater(Bundle).
		return getLayoutInflater(null);
	}

	protected void hideSoftInput() {
		mActivity.hideSoftInput();
	}

	protected void showSoftInput() {
		mActivity.showSoftInput();
	}

	public Looper getWorkLooper() {
		// Created on first use, named with TAG and given the priority from
		// getWorkLooperThreadPriority. Each fragment instance gets its own thread.
		if (mWorker == null) {
			mWorker = new HandlerThread(TAG, getWorkLooperThreadPriority());
			mWorker.start();
		}

		// HandlerThread.getLooper blocks until the started thread has prepared its looper.
		return mWorker.getLooper();
	}

	/**
	 * Subclasses can override this to change the worker priority; it is read only when the thread
	 * is created.
	 */
	protected int getWorkLooperThreadPriority() {
		return android.os.Process.THREAD_PRIORITY_BACKGROUND;
	}

	public void showToastLong(int resId) {
		// Each toast helper here is a no-op before attach. The gravity variants pass priority 0 to
		// the activity.
		if (mActivity != null) {
			mActivity.showToastLong(resId);
		}
	}

	public void showToastLong(String text) {
		if (mActivity != null) {
			mActivity.showToastLong(text);
		}
	}

	public void showToast(int resId) {
		if (mActivity != null) {
			mActivity.showToast(resId);
		}
	}

	public void showToast(CharSequence text) {
		if (mActivity != null) {
			mActivity.showToast(text);
		}
	}

	public void showToast(int resId, int gravity, int xOffset, int yOffset) {
		if (mActivity != null) {
			mActivity.showToast(resId, gravity, xOffset, yOffset, 0);
		}
	}

	public void showToast(CharSequence text, int gravity, int xOffset, int yOffset) {
		if (mActivity != null) {
			mActivity.showToast(text, gravity, xOffset, yOffset, 0);
		}
	}

	public void showToastCenter(int resId) {
		if (mActivity != null) {
			mActivity.showToast(resId, Gravity.CENTER, 0, 0, 0);
		}
	}

	public void showToastCenter(CharSequence text) {
		if (mActivity != null) {
			mActivity.showToast(text, Gravity.CENTER, 0, 0, 0);
		}
	}

	public void showProgressDialog() {
		// Skips when not attached or when the host is finishing. The cast holds because onAttach
		// sets mContext to the activity.
		if(mContext ==null || ((Activity) mContext).isFinishing()){
			return;
		}
		// The dialog is built once and its default message is set only then; later calls reuse it.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setMessage(getFragmentString(R.string.waiting));
		}
		
		// Guard so a second call while the dialog is visible does not show it again.
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void showProgressDialog(int resId) {
		// Defaults to cancelable = true.
		showProgressDialog(getFragmentString(resId), true);
	}

	public void showProgressDialog(int resId, boolean cancelable) {
		showProgressDialog(getFragmentString(resId), cancelable);
	}

	public void showProgressDialog(String msg, boolean cancelable) {
		if(mContext ==null || ((Activity) mContext).isFinishing()){
			return;
		}
		// Cancel on outside touch is fixed when the dialog is first built; later calls change only
		// setCancelable. Example: a first call with false and a later call with true leaves
		// outside touches ignored, but back can cancel.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setCanceledOnTouchOutside(cancelable);
			mProgressDialog.setMessage(getFragmentString(R.string.waiting));
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.setCancelable(cancelable);
			// show(msg) replaces the default message with the caller's text.
			mProgressDialog.show(msg);
		}
	}

	public void showCannotCacenlProgressDialog() {
		if(mContext ==null || ((Activity) mContext).isFinishing()){
			return;
		}
		// The non-cancelable settings are applied only when the dialog is created here. If another
		// show method built it earlier, its cancel settings stay as they were.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setMessage(getFragmentString(R.string.waiting));
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}
	
	public void dismissProgressDialog() {
		try{
			// Exceptions from isShowing or dismiss are printed, not rethrown, so callers in
			// teardown paths are not interrupted.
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

	public int getColor(int resId) {
		// Resolves through the application's Resources, so it works after detach.
		return getApplicationContext().getResources().getColor(resId);
	}

	/**
	 * 模拟Activity的getString方法，提供代替getActivity().getString或getResources的方法。
	 * 
	 * @param resId
	 * @return
	 */
	public String getFragmentString(int resId) {
		return getApplicationContext().getString(resId);
	}

	/**
	 * 模拟Activity的getString方法，提供代替getActivity().getString或getResources的方法。
	 * 
	 * @param resId
	 * @return
	 */
	public String getFragmentString(int resId, Object... args) {
		return getApplicationContext().getString(resId, args);
	}

	/**
	 * 模拟Activity的getResources方法，提供代替getActivity().getResources的方法。
	 * 
	 * @return
	 */
	public Resources getFragmentResources() {
		return getApplicationContext().getResources();
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}
}
