/*
 * Shows a title, a message and a progress bar in a single-button dialog built by ReDialog. The
 * ReDialog constructor runs init, which centres the window and finds the three views, so this
 * constructor can then apply the title and message. The title and message setters hide their view
 * when given null or empty text. show makes the bar visible and onClose hides it before closing,
 * and the isMonitorBackKey flag decides whether the back key closes the dialog.
 */
package com.solverex.seller.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solverex.seller.R;

public class ProgressDialog extends ReDialog {
    /**
     * These view fields are assigned in init, which the ReDialog constructor calls before this
     * class's field initializers run. They must not get initializers, or the views found in init
     * would be reset to null.
     */
    TextView titleTextView;

    TextView messageTextView;

    ProgressBar mProgressBar;

    /**
     * This initializer runs after init, which does not touch the flag; the constructor then sets
     * its real value.
     */
    private boolean mIsMonitorBackKey = false;

    @Override
    protected void closeDialog() {
        // With an owner activity, closing goes through the inherited back handling and bypasses
        // this class's own onBackPressed gate; otherwise the dialog is only dismissed.
        if (getOwnerActivity() != null) {
            super.onBackPressed();
        } else {
            dismiss();
        }
    }

    @Override
    public void onClose() {
        mProgressBar.setVisibility(View.GONE);
        closeDialog();
    }

    public String getMessage() {
        return messageTextView.getText().toString();
    }

    public void setHideTitle() {
        titleTextView.setVisibility(View.GONE);
    }

    public void setHideMessage() {
        messageTextView.setVisibility(View.GONE);
    }

    public void setMessage(String message) {
        if (null != message && !"".equals(message)) {
            messageTextView.setText(message);
            messageTextView.setVisibility(View.VISIBLE);
        } else {
            messageTextView.setText("");
            messageTextView.setVisibility(View.GONE);
        }
    }

    public String getTitle() {
        return titleTextView.getText().toString();
    }

    @Override
    public void show() {
        // onClose hides the bar, so a dialog shown again would otherwise appear without it.
        mProgressBar.setVisibility(View.VISIBLE);
        super.show();
    }

    @Override
    protected void init(DialogButtonsStyle dialogButtonsStyle) {
        // super.init sets the content and wires the single button to this dialog. The gravity is
        // then changed from the superclass's TOP to CENTER.
        super.init(dialogButtonsStyle);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        titleTextView = (TextView) mDialogView.findViewById(R.id.about_title);


        messageTextView = (TextView) mDialogView.findViewById(R.id.about_text);
        messageTextView.setVisibility(View.VISIBLE);

        mProgressBar = (ProgressBar) mDialogView.findViewById(R.id.init_spinny);

        // Clicking the single button reaches ReDialog.onClick, which calls the overridden
        // closeDialog above.
        setSingleButtonListener(this);
    }

    public void setProcessMaxValue(int maxValue) {
        mProgressBar.setMax(maxValue);
    }

    @Override
    protected int getDialogId() {
        // Not read here: closeDialog is overridden and never calls removeDialog.
        return 0;
    }

    public void setTitle(String str) {
        if (null != str && !"".equals(str)) {
            titleTextView.setText(str);
            titleTextView.setVisibility(View.VISIBLE);
        } else {
            titleTextView.setText("");
            titleTextView.setVisibility(View.GONE);
        }
    }

    public ProgressDialog(Context context) {
        // Uses the dlg_progress layout, with no title or message, and ignores the back key.
        this(context, R.layout.dlg_progress, null, null, null, false);
    }

    public void show(String message) {
        setMessage(message);
        show();
    }

    public ProgressDialog(Context context, int layout, String title, String message, View dialogView,
                          boolean isMonitorBackKey) {
        super(context, layout, null, dialogView, DialogButtonsStyle.SINGLE_BUTTON);
        setTitle(title);
        setMessage(message);
        mIsMonitorBackKey = isMonitorBackKey;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored unless back monitoring was requested in the constructor.
        if (mIsMonitorBackKey) {
            super.onBackPressed();
        }
    }

    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    public void setSecondaryProgress(int secondaryProgress) {
        mProgressBar.setSecondaryProgress(secondaryProgress);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
