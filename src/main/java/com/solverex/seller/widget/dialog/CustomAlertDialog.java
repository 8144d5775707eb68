/*
 * Provides the shared dialog frame: a title, a middle area that hosts caller-supplied views, and a
 * bottom row with cancel and OK buttons separated by a divider. Builder creates one instance and
 * forwards configuration to it; its create calls updateDisplay to turn the stored title and button
 * flags into view visibility, then returns that same instance. Button names, text sizes and
 * listeners take effect at once, while the title and button flags wait for create. The back key is
 * honoured only when mIsMonitorBackKey is true.
 */
package com.solverex.seller.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solverex.seller.R;

/**
 * 公用Dialog
 *
 */
public class CustomAlertDialog extends Dialog {
    public final static String TAG = "CustomAlertDialog";
    public final static int DIALOG_BUTTON_POSITIVE = 0;
    public final static int DIALOG_BUTTON_CANCEL = 1;

    /**
     * 是否监听返回按键
     */
    private boolean mIsMonitorBackKey = true;

    private TextView mTitleText = null;
    private ViewGroup mMiddleContentGroup = null;
    private View mBottomGroup = null;
    private Button mCancelBtn = null;
    private Button mPositiveBtn = null;
    /**
     * Both button flags start false, so a dialog whose builder never sets them gets no buttons and
     * no bottom row.
     */
    private boolean mNeedPositiveBtn = false;
    private boolean mNeedCancelBtn = false;
    /**
     * The title row is shown by default and is hidden only after needTitle(false) followed by
     * updateDisplay.
     */
    private boolean mNeedTitle = true;
    /**
     * Divider between the two buttons; it is shown only when both buttons are needed.
     */
    private View btnDriverView;

    /**
     * This constructor and the cancelable one skip init and leave every view field null; Builder
     * uses only the theme constructors.
     */
    protected CustomAlertDialog(Context context) {
        super(context);
    }

    /**
     * Builds the views through init under R.style.PopMenu.
     */
    protected CustomAlertDialog(Context context, int theme) {
        super(context, R.style.PopMenu);
        init();
    }

    /**
     * mIsMonitorBackKey is assigned after init, which does not read it.
     */
    protected CustomAlertDialog(Context context, int theme, boolean monitorBackKey) {
        super(context, R.style.PopMenu);
        init();
        this.mIsMonitorBackKey = monitorBackKey;
    }

    protected CustomAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Inflates the shared layout and looks up every view field; the later methods assume these
     * lookups succeeded. Outside touches cancel by default here, though callers can override that
     * through setCanceledOutside.
     */
    private void init() {
        setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_dialog_view, null);
        setContentView(view);

        mTitleText = (TextView) findViewById(R.id.dialog_title_text);
        btnDriverView = findViewById(R.id.btn_driver_line);
        mMiddleContentGroup = (ViewGroup) findViewById(R.id.contact_dialog_middle_content);
        mBottomGroup = findViewById(R.id.contact_dialog_buttons);
        mCancelBtn = (Button) findViewById(R.id.dialog_button_cancel);
        mPositiveBtn = (Button) findViewById(R.id.dialog_button_ok);

        //如果没有自定义取消按钮监听，则默认取消 dialog
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void needTitle(boolean needTitle) {
        mNeedTitle = needTitle;
    }

    public void addDialogTitle(String text) {
        mTitleText.setText(text);
    }

    public void moidfyDialogTitleTextSize(int textSizeResId) {
        // getDimension returns pixels, so the size is set in pixels.
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(textSizeResId));
    }

    public void addDialogTitle(int textResId) {
        addDialogTitle(getContext().getResources().getString(textResId));
    }

    public void addPositiveButton(boolean visible) {
        mNeedPositiveBtn = visible;
    }

    public void addCancelButton(boolean visible) {
        mNeedCancelBtn = visible;
    }

    /**
     *
     * @param view 添加外部自定义view
     */
    public void addContent(View view) {
        // Null views are ignored, and each non-null view is appended, so repeated calls stack
        // views in the middle area.
        if (view != null) {
            mMiddleContentGroup.addView(view);
        }
    }

    /**
     * 设置layoutId，方便使用外部自定义控件
     */
    public void addContent(int viewResId) {
        // Inflated without a parent, so the root's layout parameters from the resource are not
        // applied when the view is added.
        View view = LayoutInflater.from(getContext()).inflate(viewResId, null);
        addContent(view);
    }

    /**
     * 设置相关控件状态
     */
    public void updateDisplay() {
        // Without a title the content gets the framed drawable background; with one it gets a
        // plain white background.
        if (!mNeedTitle) {
            mTitleText.setVisibility(View.GONE);
            mMiddleContentGroup.setBackgroundResource(R.drawable.my_pic_frame);
        } else {
            mMiddleContentGroup.setBackgroundResource(R.color.white);
        }
        // Buttons are only hidden here and never made visible again, so a second create cannot
        // restore a button hidden by the first.
        if (!mNeedPositiveBtn) {
            mPositiveBtn.setVisibility(View.GONE);
        }
        if (!mNeedCancelBtn) {
            mCancelBtn.setVisibility(View.GONE);
        }
        if (!mNeedCancelBtn && !mNeedPositiveBtn) {//如果没有设置按钮，则隐藏按钮层
            mBottomGroup.setVisibility(View.GONE);
            btnDriverView.setVisibility(View.GONE);
        } else if(mNeedCancelBtn && mNeedPositiveBtn){
            mBottomGroup.setVisibility(View.VISIBLE);
            btnDriverView.setVisibility(View.VISIBLE);
        } else {
            // With a single button the divider is hidden while the bottom row keeps its current
            // visibility; e.g. cancel only leaves the row showing just the cancel button.
            btnDriverView.setVisibility(View.GONE);
        }
    }

    /**
     * 修改确定按钮的名称
     */
    private void modifyPositiveBtnName(String btnName) {
        mPositiveBtn.setText(btnName);
    }


    /**
     * 修改取消按钮的名称
     */
    private void modifyCancelBtnName(String btnName) {
        mCancelBtn.setText(btnName);
    }

    /**
     * 设置取消按钮文字大小
     * @param cancelBtnTextSize 文字大小
     */
    private void modifyCancelBtnTextSize(Float cancelBtnTextSize){
    	// TextView.setTextSize(float) reads the value in scaled pixels, unlike the title size,
    	// which is set in pixels.
    	mCancelBtn.setTextSize(cancelBtnTextSize);
    }
    
    /**
     * 设置确认按钮文字大小
     * @param positiveBtnTextSize 文字大小
     */
    private void modifyPositiveBtnTextSize(Float positiveBtnTextSize){
    	mPositiveBtn.setTextSize(positiveBtnTextSize);
    }
    
    /**
     * 设置确认按钮监听
     * @param onCLickListener 点击监听，还可在该监听中设置 dialog 是否可取消
     */
    private void setPositiveBtnClick(View.OnClickListener onCLickListener) {
        // Replaces any earlier listener; the dialog is not dismissed unless the listener does it.
        mPositiveBtn.setOnClickListener(onCLickListener);
    }

    /**
     * 设置取消按钮监听，可在监听中控制 dialog 是否消失
     */
    private void setCancelBtnClick(View.OnClickListener onCLickListener) {
        // Replaces init's default dismiss handler, so the new listener must dismiss the dialog
        // itself if it should close.
        mCancelBtn.setOnClickListener(onCLickListener);
    }

    private void setCanceledOutside(boolean canceledOnTouchOutside) {
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // When back-key monitoring is off, back presses are swallowed and the dialog stays open.
        if(mIsMonitorBackKey) {
            super.onBackPressed();
        }
    }

    /**
     * Dialog构造器
     *
     */
    public static class Builder {
        /**
         * Stays null when the builder got a null context; the methods below use it without a
         * check, so a non-null context is required.
         */
        private CustomAlertDialog mDialog = null;

        /**
         * Dialog构造函数
         */
        public Builder(Context context) {
            if (context != null) {
                // Uses a theme constructor so that init builds the dialog's views.
                mDialog = new CustomAlertDialog(context, R.style.NoTitleDialog);
            }
        }

        /**
         * Dialog构造函数
         * @param monitorBackKey 是否监听返回按键
         */
        public Builder(Context context, boolean monitorBackKey) {
            if (context != null) {
                mDialog = new CustomAlertDialog(context, R.style.NoTitleDialog, monitorBackKey);
            }
        }

        /**
         * 设置是否添加确定按钮
         */
        public Builder setPositiveButton(boolean addButton) {
            mDialog.addPositiveButton(addButton);
            return this;
        }

        /**
         * 设置是否添加取消按钮
         */
        public Builder setCancelButton(boolean addButton) {
            mDialog.addCancelButton(addButton);
            return this;
        }

        /**
         * 设置是否需要 title
         */
        public Builder needTitle(boolean addTitle) {
            mDialog.needTitle(addTitle);
            return this;
        }

        /**
         * 添加 title
         */
        public Builder setTitle(String text) {
            mDialog.addDialogTitle(text);
            return this;
        }

        /**
         * 添加 title
         */
        public Builder setTitle(int textResId) {
            mDialog.addDialogTitle(textResId);
            return this;
        }

        /**
         * 添加 viewer
         */
        public Builder setContentViews(View viewer) {
            mDialog.addContent(viewer);
            return this;
        }

        /**
         * 添加 view layout
         */
        public Builder setContentViews(int viewResId) {
            mDialog.addContent(viewResId);
            return this;
        }

        /**
         * 添加确定按钮点击监听
         */
        public Builder setPositionClickListener(View.OnClickListener onClickListener) {
            mDialog.setPositiveBtnClick(onClickListener);
            return this;
        }

        /**
         * 添加取消按钮点击监听
         */
        public Builder setCancelClickListener(View.OnClickListener onClickListener) {
            mDialog.setCancelBtnClick(onClickListener);
            return this;
        }

        /**
         * 创建 CustomAlert Dialog
         */
        public CustomAlertDialog create() {
            // Applies the stored flags and returns the same instance each time, so calling create
            // again after more setters reapplies them to the one dialog.
            mDialog.updateDisplay();
            return mDialog;
        }

        /**
         * 修改确认按钮名称
         */
        public void modifyPositiveBtnName(String positiveButtonName) {
            // Takes effect immediately, whether called before or after create.
            mDialog.modifyPositiveBtnName(positiveButtonName);
        }

        /**
         * 修改取消按钮名称
         */
        public void modifyCancelBtnName(String cancelButtonName) {
            mDialog.modifyCancelBtnName(cancelButtonName);
        }
        
        /**
         * 设置取消按钮文字大小
         * @param cancelBtnTextSize 文字大小
         */
        public void modifyCancelBtnTextSize(Float cancelBtnTextSize){
        	mDialog.modifyCancelBtnTextSize(cancelBtnTextSize);
        }
        
        /**
         * 设置确认按钮文字大小
         * @param positiveBtnTextSize 文字大小
         */
        public void modifyPositiveBtnTextSize(Float positiveBtnTextSize){
        	mDialog.modifyPositiveBtnTextSize(positiveBtnTextSize);
        }

        /**
         * 设置 title 大小
         */
        public void modifyTitleTextSize(int textSizeResId) {
            mDialog.moidfyDialogTitleTextSize(textSizeResId);
        }

        public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            mDialog.setOnDismissListener(dismissListener);
        }

        /**
         * 设置点击外部是否取消 dialog
         */
        public void setCanceledOutside(boolean canceledOnTouchOutside) {
            // Applies to the dialog immediately, unlike the title and button flags.
            mDialog.setCanceledOutside(canceledOnTouchOutside);
        }
    }
}
