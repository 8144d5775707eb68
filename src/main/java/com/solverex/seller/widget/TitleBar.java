/*
 * Reusable title bar that inflates a shared layout into itself and exposes setters for its parts.
 * On the left is a back arrow or a text label; in the centre, a title or custom views. On the
 * right are a text button, an image button, a text action and a red dot. Most setters touch only
 * the view they name, so callers configure the bar after construction in any order. Background
 * calls are redirected to the inner layout rather than this RelativeLayout.
 */
package com.solverex.seller.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.app.AngApplication;

public class TitleBar extends RelativeLayout {

    /**
     * 公用标题栏
     */
    private View commonTitleBarView;
    /**
     * 回退按钮
     */
    private ImageView mBackImageView;

    /**
     * 操作按钮
     */
    private Button mOperateButton;

    /**
     * Label shown in place of the back arrow; setLeftTextVisible shows exactly one of the two.
     */
    private TextView mLeftText;

    /**
     * 标题
     */
    private TextView mCenterTextView;

    /**
     * 图片操作按钮
     */
    private ImageButton mOperateImageButton;

    /**
     * 红点
     */
    private ImageView redPointIV;

    /**
     * 标题
     */
    private LinearLayout mCenterLinearLayout;

    /**
     * 文字操作按钮
     */
    private TextView mOperateText;


    /**
     * Inflates common_title_bar with this view as parent and caches its children. Only this
     * layout-inflation constructor is declared, so the bar is always built from XML.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_title_bar, this);
        commonTitleBarView = findViewById(R.id.titlebar_layout);
        mBackImageView = (ImageView) findViewById(R.id.titlebar_left_button);
        mOperateButton = (Button) findViewById(R.id.common_title_operate_button);
        mCenterTextView = (TextView) findViewById(R.id.common_title_text);
        mOperateImageButton = (ImageButton) findViewById(R.id.common_title_operate_imageButton);
        mCenterLinearLayout = (LinearLayout) findViewById(R.id.titlebar_title_viewgroup);
        redPointIV = (ImageView) findViewById(R.id.red_point_iv);
        mOperateText = (TextView) findViewById(R.id.common_title_operate_text);
        mLeftText = (TextView) findViewById(R.id.title_left_text);
    }

    public void setLeftText(String text){
        mLeftText.setText(text);
    }

    public void setLeftText(int textResId){
        mLeftText.setText(textResId);
    }

    /**
     * Left text and back arrow are exclusive: true shows the text and hides the arrow, false does
     * the reverse.
     */
    public void setLeftTextVisible(boolean visible){
        mLeftText.setVisibility(visible?VISIBLE:GONE);
        mBackImageView.setVisibility(!visible?VISIBLE:GONE);
    }

    /**
     * Sets text, visibility and listener in one call; the listener goes on the text only, never on
     * the arrow.
     */
    public void setLeftText(String text,boolean visible,OnClickListener listener){
        mLeftText.setText(text);
        setLeftTextVisible(visible);
        mLeftText.setOnClickListener(listener);
    }

    public void setLeftText(int textResId,boolean visible,OnClickListener listener){
        mLeftText.setText(textResId);
        setLeftTextVisible(visible);
        mLeftText.setOnClickListener(listener);
    }

    /**
     * 设置BackImageView是否显示
     *
     * @param visible
     */
    public void setBackImageViewVisible(boolean visible) {
        mBackImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the arrow with the default left-arrow selector and attaches the listener.
     */
    public void setBackImageViewListener(OnClickListener listener) {
        setBackImageView(R.drawable.common_titlebar_left_arrow_selector,
                View.VISIBLE, listener);
    }

    /**
     * resId is applied as the background drawable; visibility takes View constants such as
     * View.VISIBLE or View.GONE.
     */
    public void setBackImageView(int resId, int visibility,
                                 OnClickListener listener) {
        mBackImageView.setBackgroundResource(resId);
        mBackImageView.setVisibility(visibility);
        mBackImageView.setOnClickListener(listener);
    }

    public void enabledRightButton(boolean enabled) {
        mOperateButton.setEnabled(enabled);
    }

    public void enabledOperateImageButton(boolean enabled) {
        mOperateImageButton.setEnabled(enabled);
    }

    /**
     * 设置显示操作按钮
     *
     * @param visible boolean
     */
    public void setOperateButtonVisible(boolean visible) {
        mOperateButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOperateButton(String text, int visibility,
                                 OnClickListener listener) {
        mOperateButton.setText(text);
        mOperateButton.setVisibility(visibility);
        mOperateButton.setOnClickListener(listener);
    }

    /**
     * Also forces the image button visible, so no separate visibility call is needed.
     */
    public void setOperateImageView(int imgResId, OnClickListener listener) {
        mOperateImageButton.setImageResource(imgResId);
        mOperateImageButton.setVisibility(View.VISIBLE);
        mOperateImageButton.setOnClickListener(listener);
    }

    /**
     * 设置显示操作按钮
     *
     * @param visible boolean
     */
    public void setOperateImageButtonVisible(boolean visible) {
        mOperateImageButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * background is a drawable resource id applied to the text view.
     */
    public void setOperationTextView(String str, int visibility,
                                     OnClickListener listener, int background) {
        mOperateText.setText(str);
        mOperateText.setVisibility(visibility);
        mOperateText.setOnClickListener(listener);
        mOperateText.setBackgroundResource(background);
    }

    /**
     * Null drawables are skipped. Each non-null one gets bounds of its minimum size, because
     * setCompoundDrawables uses bounds as given rather than measuring them.
     */
    public void setOperationDrawable(String str, OnClickListener listener,
                                     Drawable left, Drawable top, Drawable right, Drawable bottom) {
        mOperateText.setText(str);
        mOperateText.setVisibility(VISIBLE);
        mOperateText.setOnClickListener(listener);
        if (left != null) {
            left.setBounds(0, 0, left.getMinimumWidth(),
                    left.getMinimumHeight());
        }
        if (top != null) {
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        }

        if (right != null) {
            right.setBounds(0, 0, right.getMinimumWidth(),
                    right.getMinimumHeight());
        }
        if (bottom != null) {
            bottom.setBounds(0, 0, bottom.getMinimumWidth(),
                    bottom.getMinimumHeight());
        }

        mOperateText.setCompoundDrawables(left, top, right, bottom);
    }

    public void setOperationText(String str) {
        mOperateText.setText(str);
    }

    public void setOperationTextSize(int size) {
        // size is interpreted in sp.
        mOperateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setOperationText(String str, int background) {
        mOperateText.setText(str);
        mOperateText.setBackgroundResource(background);
    }

    public void setOperationTextVisible(int visibility) {
        mOperateText.setVisibility(visibility);
    }

    public void setCommonTitleText(int textId) {
        // Resolves the string through the application context, not this view's context.
        setCommonTitleText(AngApplication.getContext().getString(textId));
    }

    public void setCommonTitleText(String text) {
        // Clears any compound drawables on the title first, including ones set through
        // getCenterTextView.
        mCenterTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mCenterTextView.setVisibility(VISIBLE);
        mCenterTextView.setText(text);
    }

    /**
     * Hides the text title and appends the view to the centre group. Repeated calls keep adding
     * views, and nothing here removes earlier ones.
     */
    public void setCenterView(View view) {
        mCenterTextView.setVisibility(View.GONE);
        mCenterLinearLayout.addView(view);
    }

    /**
     * Colours the inner title layout; if that view was not found, the call does nothing.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (commonTitleBarView != null) {
            commonTitleBarView.setBackgroundColor(color);
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        if (commonTitleBarView != null) {
            commonTitleBarView.setBackgroundResource(resId);
        }
    }

    public TextView getCenterTextView() {
        return mCenterTextView;
    }

    public ImageView getOperateCenterImageView() {
        // Looked up on every call rather than cached in a field.
        return (ImageView) findViewById(R.id.common_title_operate_center_img);
    }


    /** 显示红点*/
    public void showNewRedPoint(boolean isShow){
        if(isShow){
            redPointIV.setVisibility(View.VISIBLE);
        }else{
            redPointIV.setVisibility(View.GONE);
        }
    }
}
