/*
 * Wraps a CustomAlertDialog whose content is a single inflated TextView, with text, title, button
 * and listener setters that forward to the builder. Unlike the checkbox variant, nothing is
 * created in the constructor. Callers set everything, call create to apply the visibility and
 * title flags and obtain the dialog, then call show; isShowing, dismiss and setCancelable act only
 * after create. A null activity leaves the builder and text view null, so the setters do nothing.
 */
package com.solverex.seller.widget.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.util.StringUtils2;

public class CommonTextDialog {
    private CustomAlertDialog.Builder mBuilder;
    private CustomAlertDialog mAlertDialog;
    private TextView commonTextView;

    public CommonTextDialog(Activity context) {
        if (context == null) {
            return;
        }
        mBuilder = new CustomAlertDialog.Builder(context);
        commonTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.common_textview, null);
        mBuilder.setContentViews(commonTextView);
    }

    /**
     * Same as the one-argument constructor, but the builder's dialog ignores the back key when
     * monitorBackKey is false.
     */
    public CommonTextDialog(Activity context, boolean monitorBackKey) {
        if (context == null) {
            return;
        }
        mBuilder = new CustomAlertDialog.Builder(context, monitorBackKey);
        commonTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.common_textview, null);
        mBuilder.setContentViews(commonTextView);
    }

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

    /**
     * Guarded by the builder check; commonTextView is assigned on the same constructor path, so
     * both are null or both are set.
     */
    public void setText(String text) {
        if (mBuilder != null) {
            commonTextView.setText(text);
        }
    }

    public void create() {
        if (mBuilder != null) {
            mAlertDialog = mBuilder.create();
        }
    }

    public void setText(int textId) {
        if (commonTextView != null) {
            commonTextView.setText(textId);
        }
    }

    public void setTitle(int textId) {
        if (mBuilder != null) {
            mBuilder.setTitle(textId);
        }
    }

    /**
     * An empty title, as StringUtils2.isEmpty judges it, also turns the title row off; create then
     * hides the row and gives the content the framed background. A non-empty title never turns
     * needTitle back on.
     */
    public void setTitle(String text) {
        if (mBuilder != null) {
            mBuilder.setTitle(text);
        }
        
        if(mBuilder != null && StringUtils2.isEmpty(text)){
            mBuilder.needTitle(false);
        }
    }

    public void setCanceledOnTouchOutside(boolean isTouchOutside) {
        if (mBuilder != null) {
            mBuilder.setCanceledOutside(isTouchOutside);
        }
    }

    /**
     * Skipped when the dialog is already showing; exceptions from show are printed and not
     * rethrown.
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
        if(mAlertDialog != null) {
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
     * Before create there is no dialog yet, so this call is dropped.
     */
    public void setCancelable(boolean cancelable) {
        if (mAlertDialog != null) {
            mAlertDialog.setCancelable(cancelable);
        }
    }
}
