/*
 * Abstract base for dialogs built from a layout or a ready-made view, with a transparent, untitled
 * window placed near the top and one of three button setups. The constructor picks the view,
 * stores the arguments and calls init, which wires the right button or the single button to this
 * class's onClick. onClick calls closeDialog, which clears the context, asks the owner activity to
 * remove the dialog by getDialogId, and dismisses it. Subclasses supply getDialogId and onClose
 * and may override init, which runs inside this constructor before their own field initializers.
 */
package com.solverex.seller.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.solverex.seller.R;

public abstract class ReDialog extends Dialog implements View.OnClickListener {
    protected Bundle mArgs = null;

    protected View mDialogView = null;

    protected Button mLeftBtn = null;

    protected Button mRightBtn = null;

    protected Context mContext;

    protected void closeDialog() {
        // Clearing the context first makes isContextRelease report true from here on.
        mContext = null;
        if (getOwnerActivity() != null) {
            getOwnerActivity().removeDialog(getDialogId());
        }
        dismiss();
    }

    protected abstract int getDialogId();

    enum DialogButtonsStyle {
        SINGLE_BUTTON, TWO_BUTTONS, OTHER
    }

    public ReDialog(Context context, int layoutId, Bundle args, View dialogView, DialogButtonsStyle dialogButtonsSytle) {
        super(context, R.style.ang_dialog);
        mContext = context;
        if (dialogView != null) {
            mDialogView = dialogView;
        } else if (dialogView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mDialogView = inflater.inflate(layoutId, null);
        }
        setArgs(args);
        init(dialogButtonsSytle);
    }

    protected void init(DialogButtonsStyle dialogButtonsStyle) {
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // requestFeature has to come before setContentView, which is why the window is configured
        // before the content is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.TOP);
        // OTHER wires no buttons. Each button setter below needs the style that finds its button,
        // or it works on a null field.
        switch (dialogButtonsStyle) {
        case TWO_BUTTONS:
            initLeftRightButtons(mDialogView);
            break;
        case SINGLE_BUTTON:
            initSingleButton(mDialogView);
            break;
        default:
            break;
        }
        setContentView(mDialogView);
        // Moves the window 10 dp down from the top. For example, at a display density of 2, y
        // becomes 20 pixels.
        getWindow().getAttributes().y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, mContext
                .getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        closeDialog();
    }

    protected void initLeftRightButtons(View mDialogView) {
        mLeftBtn = (Button) mDialogView.findViewById(R.id.leftBtn);
        mRightBtn = (Button) mDialogView.findViewById(R.id.rightBtn);
        // Only the right button closes the dialog by default; the left button has no listener
        // until setLeftBtnListener is called.
        setRightBtnListener(this);
    }

    private Button mSingleButton;

    private View mHorizontal_divider;

    private ViewGroup mSingleButtonLayout;

    protected void initSingleButton(View mDialogView) {
        mHorizontal_divider = mDialogView.findViewById(R.id.horizontal_divider);
        mSingleButton = (Button) mDialogView.findViewById(R.id.single_button);
        mSingleButtonLayout = (ViewGroup) mDialogView.findViewById(R.id.single_button_layout);

        // Both the button and the single_button_layout group get the listener, so a click on
        // either one closes the dialog.
        setSingleButtonListener(this);
    }

    public void setArgs(Bundle args) {
        mArgs = args;
    }

    public void setLeftBtnListener(View.OnClickListener listener) {
        mLeftBtn.setOnClickListener(listener);
    }

    public void setRightBtnListener(View.OnClickListener listener) {
        mRightBtn.setOnClickListener(listener);
    }

    public void setSingleButtonListener(View.OnClickListener listener) {
        mSingleButton.setOnClickListener(listener);
        mSingleButtonLayout.setOnClickListener(listener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void setLeftBtnText(int resid) {
        mLeftBtn.setText(resid);
    }

    public void setLeftBtnText(String str) {
        mLeftBtn.setText(str);
    }

    public void setRightBtnText(int resid) {
        mRightBtn.setText(resid);
    }

    public void setRightBtnText(String str) {
        mRightBtn.setText(str);
    }

    public void setHideSingleButton() {
        mHorizontal_divider.setVisibility(View.GONE);
        mSingleButtonLayout.setVisibility(View.GONE);
    }

    @Override
    public void dismiss() {
        // Any exception from the platform dismiss is printed and not rethrown, so callers of
        // dismiss never see an error from it.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True once closeDialog has cleared mContext, or when getContext returns null.
     */
    public boolean isContextRelease() {
        if (mContext == null) {
            return true;
        }
        Context context = getContext();
        if (context == null) {
            return true;
        }
        return false;
    }

    public abstract void onClose();
}
