/*
 * Activity base that looks up a TitleBar with id R.id.titlebar whenever the content view changes,
 * and gives its back image a handler that hides the soft keyboard and finishes the activity. Every
 * other method forwards to that TitleBar and does nothing when the layout has no such view.
 * Subclasses that want no title bar wiring call setUnNeedCommonTitleBar before setting content,
 * because the flag is read in onContentChanged.
 */
package com.solverex.seller.framework;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;

import com.solverex.seller.R;
import com.solverex.seller.widget.TitleBar;

public abstract class BaseCommonTitleActivity extends BaseActivity {

	/**
	 * Null when the layout lacks R.id.titlebar or when the wiring is turned off.
	 */
	protected TitleBar mTitleBar;
	/**
	 * Read on every onContentChanged call.
	 */
	private boolean isNeedCommonTitleBar = true;
	/**
	 * Chosen by SDK level: 50 on Lollipop (API 21) and newer, 250 on older versions.
	 */
	protected int delayedTime = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 50 : 250;

	@Override
	public void onContentChanged() {
		// onContentChanged runs after each setContentView, so the title bar is looked up again for
		// every new layout.
		if (isNeedCommonTitleBar) {
			initCommonTitleBarComponent();
		}
		super.onContentChanged();
	}

	private void initCommonTitleBarComponent() {
		// findViewById returns null when the layout has no such id, which leaves every forwarding
		// method below inert.
		mTitleBar = (TitleBar) findViewById(R.id.titlebar);
		if (mTitleBar != null) {
			mTitleBar.setBackImageViewListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Back from the title bar hides the keyboard first, then finish applies the
					// exit animation.
					hideSoftInput();
					finish();
				}
			});
		}
		// The back image is shown by default; the call is guarded inside for a missing title bar.
		setBackImageViewVisible(true);
	}

	protected void setBackImageViewListener(OnClickListener listener) {
		// Replaces the default hide-and-finish handler set during initialization.
		if(mTitleBar != null){
			mTitleBar.setBackImageViewListener(listener);
		}
	}
	
	/**
	 * 设置TitleBar标题
	 * 
	 * @param resid
	 */
	protected void setCommonTitleText(int resid) {
		if(mTitleBar != null){
			// The resource id is resolved with getString before it is forwarded.
			mTitleBar.setCommonTitleText(getString(resid));
		}
	}

	/**
	 * 设置TitleBar标题
	 * 
	 * @param resTilte
	 */
	protected void setCommonTitleText(String resTilte) {
		if(mTitleBar != null){
			mTitleBar.setCommonTitleText(resTilte);
		}
	}
	
	protected void setBackImageViewVisible(boolean isVisible) {
		if(mTitleBar != null){
			mTitleBar.setBackImageViewVisible(isVisible);
		}
	}
	
	
	protected void setBackImageView(int resId, int visibility, OnClickListener onClickListener) {
		if(mTitleBar != null){
			mTitleBar.setBackImageView(resId, visibility, onClickListener);
		}
	}
	
	protected void setBackImageView(OnClickListener onClickListener) {
		if(mTitleBar != null){
			// Uses the default left-arrow drawable, shown.
			mTitleBar.setBackImageView(R.drawable.common_titlebar_left_arrow_selector, View.VISIBLE, onClickListener);
		}
	}
	
	protected void setOperationTextView(String text, int visibility, final OnClickListener onClickListener, int background) {
		if(mTitleBar != null){
			mTitleBar.setOperationTextView(text, visibility, onClickListener, background);
		}
	}

	protected void setOperationDrawable(String text, final OnClickListener onClickListener, Drawable left, Drawable top, Drawable right,
			Drawable bottom) {
		if(mTitleBar != null){
			mTitleBar.setOperationDrawable(text, onClickListener, left, top, right, bottom);
		}
	}

	/**
	 * @param text
	 * @param background
	 *          drawable resource id of the text's background
	 */
	public void setOperationText(String text, int background) {
		if(mTitleBar != null){
			mTitleBar.setOperationText(text, background);
		}
	}

	/**
	 * 设置右侧操作文字
	 * 
	 * @param text
	 */
	public void setOperationText(String text) {
		if(mTitleBar != null){
			mTitleBar.setOperationText(text);
		}
	}

	/**
	 * 设置textsize
	 * 
	 * @param size
	 */
	public void setOperationTextSize(int size) {
		if(mTitleBar != null){
			mTitleBar.setOperationTextSize(size);
		}
	}

	protected void setOperationTextVisible(int visibility){
		if(mTitleBar != null){
			mTitleBar.setOperationTextVisible(visibility);
		}
	}
	
	protected void setOperateButtonVisible(boolean isVisible){
		if(mTitleBar != null){
			mTitleBar.setOperateButtonVisible(isVisible);
		}
	}
	
	protected void setOperateButton(int resId, int visibility, OnClickListener onClickListener) {
		// Resolves the label through the application context, then reuses the String overload.
		setOperateButton(getApplicationContext().getString(resId),  visibility,  onClickListener);
	}

	protected void setOperateButton(String text, int visibility, OnClickListener onClickListener) {
		if(mTitleBar != null){
			mTitleBar.setOperateButton(text, visibility, onClickListener);
		}
	}

	/**
	 * 设置右边的图片
	 * 
	 * @param resId
	 * @param onClickListener
	 */
	public void setOperateImageView(int resId, OnClickListener onClickListener) {
		if(mTitleBar != null){
			mTitleBar.setOperateImageView(resId, onClickListener);
		}
	}

	public void setOperateImageButtonVisible(boolean visible) {
		if (mTitleBar != null) {
			mTitleBar.setOperateImageButtonVisible(visible);
		}
	}
	
	/**
	 * 功能：控制右边按钮 设置是否可用
	 * 
	 * @param enabled
	 *            true 可用，false不可用
	 */
	public void enabledRightButton(boolean enabled) {
		if (mTitleBar != null) {
			mTitleBar.enabledRightButton(enabled);
		}
	}

	public void enabledOperateImageButton(boolean enabled) {
		if (mTitleBar != null) {
			mTitleBar.enabledOperateImageButton(enabled);
		}
	}
	/**
	 * 设置TitleBar中间View
	 * 
	 * @param view
	 */
	public void setCenterView(View view) {
		if(mTitleBar != null){
			mTitleBar.setCenterView(view);
		}
	}

	protected void setUnNeedCommonTitleBar(){
		// Must be called before setContentView, or the title bar has already been wired.
		isNeedCommonTitleBar = false;
	}
	
	protected void setLeftText(String text,boolean visible,OnClickListener onClickListener){
		if(mTitleBar != null){
			// Forwards the text, the visibility flag and the listener unchanged.
			mTitleBar.setLeftText(text, visible, onClickListener);
		}
		
	}
	
	protected void setLeftText(int resId,boolean visible ,OnClickListener onClickListener){
		if(mTitleBar != null){
			mTitleBar.setLeftText(resId, visible, onClickListener);
		}
	}

}
