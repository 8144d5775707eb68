/*
 * Shows a text field in a dialog and hands its content to an OnClickOkListener when OK is pressed.
 * init sets the layout and finds the field and the title divider. setData configures the title,
 * left button, callback and input type. showInput and hideInput drive the soft keyboard, and
 * clickOk hides the keyboard and dismisses before delivering the text.
 */
package com.solverex.seller.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.solverex.seller.R;

public class NumTextDialog extends BaseSelectWheelDialog {
    View mDialogView;

    Context mContext;

    EditText mEditText;

    View mTitleLine;

    OnClickOkListener mOnClickOkListener;

    /**
     * Reads mEditText and leftButton, so it must run after init has found the views. Returns this
     * so calls can be chained.
     */
    public NumTextDialog setData(String title, View.OnClickListener leftButtonClickListener, OnClickOkListener l,
                             int inputType) {
        setTitle(title);
        mOnClickOkListener = l;
        leftButton.setOnClickListener(leftButtonClickListener);
        mEditText.setInputType(inputType);
        return this;
    }


    public NumTextDialog(Context context) {
        super(context, R.style.MyDialog);
        mContext = context;
        // Taps outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
    }

    public NumTextDialog(Context context, int theme) {
        super(context, R.style.MyDialog);
        mContext = context;
        setCanceledOnTouchOutside(false);
    }

    public NumTextDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void init(Context context) {
        mContext = context;
        mDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_num, null);
        setContentView(R.layout.dialog_edit_num);
        mEditText = (EditText) findViewById(R.id.dialog_edittext);
        mTitleLine = findViewById(R.id.titleLine);
        super.init(context);
    }

    /**
     * Empties the field in place through its Editable, so the input type set in setData is kept.
     */
    public void clearText() {
        mEditText.getText().clear();
    }

    @Override
    public void clickOk() {
        // The keyboard is hidden while the field still holds focus. The text is read after
        // dismiss, which still works because the EditText keeps its content. With no listener set,
        // the text is simply dropped.
        hideInput();
        dismiss();
        if (mOnClickOkListener != null) {
            String text = mEditText.getText().toString();
            mOnClickOkListener.onClick(text);
        }
    }

    public interface OnClickOkListener {
        void onClick(String text);
    }

    public void hideTitle() {
        titleView.setVisibility(View.GONE);
        mTitleLine.setVisibility(View.GONE);
    }

    /**
     * Focus and the keyboard are requested after a 200 ms delay, on the UI thread.
     */
    public void showInput() {
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Making the field focusable in touch mode lets requestFocus succeed on touch
                // input, and showSoftInput only opens the keyboard for a focused view.
                mEditText.setFocusable(true);
                mEditText.setFocusableInTouchMode(true);
                mEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEditText, 0);
            }
        }, 200);
    }

    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        // getCurrentFocus returns null when no view holds focus. In that case there is no window
        // token to hide the keyboard from, and nothing happens.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
