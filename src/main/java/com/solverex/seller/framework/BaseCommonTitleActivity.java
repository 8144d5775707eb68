package com.solverex.seller.framework;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;

import com.solverex.seller.R;
import com.solverex.seller.widget.TitleBar;

/**
 * Adds the common title bar found by R.id.titlebar. Every setter does nothing when the layout has
 * no such view.
 */
public abstract class BaseCommonTitleActivity extends BaseActivity {

	protected TitleBar mTitleBar;
	private boolean isNeedCommonTitleBar = true;
	/**
	 * Delay in milliseconds: 50 on API 21 and later, 250 on older releases.
	 */
	protected int delayedTime = Build.VERSION.SDK_INT >= 21 ? 50 : 250;

	@Override
	public void onContentChanged() {
		// onContentChanged runs after each setContentView. setUnNeedCommonTitleBar must therefore
		// be called before setContentView to skip the title bar.
		if (isNeedCommonTitleBar) {
			initCommonTitleBarComponent();
		}
		super.onContentChanged();
	}

	private void initCommonTitleBarComponent() {
		// Looked up again on every content change, so the reference always matches the current
		// layout.
		mTitleBar = (TitleBar) findViewById(R.id.titlebar);
		if (mTitleBar != null) {
			mTitleBar.setBackImageViewListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The keyboard is hidden before finishing, while the current focus still
					// exists.
					hideSoftInput();
					finish();
				}
			});
		}
		// Runs after the default listener is attached. It does nothing when the bar is absent.
		setBackImageViewVisible(true);
	}

	protected void setBackImageViewListener(OnClickListener Listener) {
		if(mTitleBar != null){
			mTitleBar.setBackImageViewListener(Listener);
		}
	}
	
	/**
	 * 设置TitleBar标题
	 * 
	 * @param resid
	 */
	protected void setCommonTitleText(int resid) {
		if(mTitleBar != null){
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
	
	
	protected void setBackImageView(int resId, int resTilte, OnClickListener onClickListener) {
		if(mTitleBar != null){
			mTitleBar.setBackImageView(resId, resTilte, onClickListener);
		}
	}
	
	protected void setBackImageView(OnClickListener onClickListener) {
		if(mTitleBar != null){
			// Uses the default left-arrow drawable with no title text (0).
			mTitleBar.setBackImageView(R.drawable.common_titlebar_left_arrow_selector, 0, onClickListener);
		}
	}
	
	protected void setOperationTextView(String splitStr, int spliteStrColor, final OnClickListener onClickListener, int visibility) {
		if(mTitleBar != null){
			mTitleBar.setOperationTextView(splitStr, spliteStrColor, onClickListener, visibility);
		}
	}

	protected void setOperationDrawable(String splitStr, final OnClickListener onClickListener, Drawable enabledDrawable, Drawable disabledDrawable, Drawable focusedDrawable,
			Drawable pressedDrawable) {
		if(mTitleBar != null){
			mTitleBar.setOperationDrawable(splitStr, onClickListener, enabledDrawable, disabledDrawable, focusedDrawable, pressedDrawable);
		}
	}

	/**
	 * @param summary
	 * @param cancelTitleColor
	 *          int Color.parseColor("#9d5800")
	 */
	public void setOperationText(String summary, int cancelTitleColor) {
		if(mTitleBar != null){
			mTitleBar.setOperationText(summary, cancelTitleColor);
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
	
	protected void setOperateButton(int resId, int backgroundId, OnClickListener onClickListener) {
		// The string is resolved through the application context before delegating to the String
		// overload.
		setOperateButton(getApplicationContext().getString(resId),  backgroundId,  onClickListener);
	}

	protected void setOperateButton(String resId, int backgroundId, OnClickListener onClickListener) {
		if(mTitleBar != null){
			mTitleBar.setOperateButton(resId, backgroundId, onClickListener);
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
		// Takes effect only before setContentView triggers onContentChanged.
		isNeedCommonTitleBar = false;
	}
	
	protected void setLeftText(String text,boolean isFinish,OnClickListener onClickListener){
		if(mTitleBar != null){
			mTitleBar.setLeftText(text, isFinish, onClickListener);
		}
		
	}
	
	protected void setLeftText(int resId,boolean isFinish ,OnClickListener onClickListener){
		if(mTitleBar != null){
			mTitleBar.setLeftText(resId, isFinish, onClickListener);
		}
	}

}
