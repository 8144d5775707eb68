/*
 * Wraps a CustomAlertDialog whose content is a text line plus a labelled checkbox. The constructor
 * inflates the layout, turns both buttons on, disables outside-touch cancel, installs a positive
 * handler that reports the checkbox state to OnSureListener, and already calls create. Later
 * setters change the builder's shared dialog, but button visibility flags are applied only by
 * create, so call create again after changing them, then show. A null activity leaves the builder
 * and views null and turns the display methods into no-ops.
 */
package com.solverex.seller.widget.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solverex.seller.R;

public class CommonCheckBoxDialog {
    private CustomAlertDialog.Builder mBuilder;
    private CustomAlertDialog mAlertDialog;
    private TextView mContainTv;
    private TextView mChoiceTv;
    private OnSureListener mOnSureListener;
    private CheckBox mCheckBox;

    public CommonCheckBoxDialog(Activity context) {
        if (context == null) {
            return;
        }
        mBuilder = new CustomAlertDialog.Builder(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.checkbox_layout, null);
        mContainTv = (TextView) contentView.findViewById(R.id.tv_contain);
        mCheckBox = (CheckBox) contentView.findViewById(R.id.checkbox);
        mChoiceTv = (TextView) contentView.findViewById(R.id.tv_choice);
        mBuilder.setContentViews(contentView);
        mBuilder.setCancelButton(true);
        mBuilder.setPositiveButton(true);
        mBuilder.setCanceledOutside(false);
        // Positive clicks report and dismiss only when an OnSureListener is set; without one the
        // click does nothing. Passing another listener to setOnPositiveClickListener replaces this
        // handler and drops the checkbox callback.
        setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuilder != null && mOnSureListener != null) {
                    mOnSureListener.onSure(mCheckBox.isChecked());
                    dismiss();
                }
            }
        });

        // create runs here so that show works without an explicit create call.
        this.create();
    }

    /**
     * Only records the flag; hiding happens in create, and updateDisplay only ever hides buttons,
     * so a button hidden by an earlier create is not shown again.
     */
    public void setCancelButtonVisible(boolean isVisible) {
        if (mBuilder != null) {
            mBuilder.setCancelButton(isVisible);
        }
    }

    public void setPositiveButtonVisible(boolean isVisible) {
        if (mBuilder != null) {
            mBuilder.setPositiveButton(isVisible);
        }
    }

    public void setCancelButtonText(String cancelButtonText) {
        if (mBuilder != null) {
            mBuilder.modifyCancelBtnName(cancelButtonText);
        }
    }

    public void setPositionButtonText(String positionButtonText) {
        if (mBuilder != null) {
            mBuilder.modifyPositiveBtnName(positionButtonText);
        }
    }

    public void setOnCancelClickListener(View.OnClickListener cancelClickListener) {
        if (mBuilder != null) {
            mBuilder.setCancelClickListener(cancelClickListener);
        }
    }

    public void setOnPositiveClickListener(View.OnClickListener positiveClickListener) {
        if (mBuilder != null) {
            mBuilder.setPositionClickListener(positiveClickListener);
        }
    }

    public void create() {
        if (mBuilder != null) {
            mAlertDialog = mBuilder.create();
        }
    }

    public void setTitle(int textResId) {
        if (mBuilder != null) {
            mBuilder.setTitle(textResId);
        }
    }

    public void setTitle(String text) {
        if (mBuilder != null) {
            mBuilder.setTitle(text);
        }
    }

    public void setText(int textResId) {
        if (mContainTv != null) {
            mContainTv.setText(textResId);
        }
    }

    public void setText(String text) {
        if (mBuilder != null) {
            mContainTv.setText(text);
        }
    }

    public void setCheckBoxText(int checkBoxTextResId) {
        if (mChoiceTv != null) {
            mChoiceTv.setText(checkBoxTextResId);
        }
    }

    public void setCheckBoxText(String checkBoxText) {
        if (mChoiceTv != null) {
            mChoiceTv.setText(checkBoxText);
        }
    }

    public void setCanceledOnTouchOutside(boolean isTouchOutside) {
        if (mBuilder != null) {
            mBuilder.setCanceledOutside(isTouchOutside);
        }
    }

    /**
     * Any exception thrown while showing is printed and swallowed, so callers get no signal that
     * the dialog did not appear.
     */
    public void show() {
        try {
            if (mAlertDialog != null && !mAlertDialog.isShowing()) {
                mAlertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        if (mAlertDialog != null) {
            return mAlertDialog.isShowing();
        }
        return false;
    }

    public void dismiss() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * 设置回调监听
     * @param onSureListener 点击确定后回调监听
     */
    public void setOnSureListener(OnSureListener onSureListener) {
        mOnSureListener = onSureListener;
    }

    /**
     * The checked state passed in is read at click time, not when the dialog was built.
     */
    public interface OnSureListener {
        /**
         * 点击确定按钮后回调
         * @param isChecked 是否选择checkbox
         */
        void onSure(boolean isChecked);
    }
}
