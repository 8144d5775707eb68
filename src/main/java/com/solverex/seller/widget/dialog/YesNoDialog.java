/*
 * Builds a title-and-message confirmation dialog on top of ReDialog, with constructors that choose
 * among three layouts and a one- or two-button style. The init override centers the window and
 * captures the title, message and scrollable content views that the setters and getters use
 * afterward. The constructors call those setters right after super, so they depend on init having
 * already run inside the superclass constructor. Clicks, onClose and, when back-key monitoring is
 * on, the back key all end in closeDialog.
 */
package com.solverex.seller.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solverex.seller.R;

public class YesNoDialog extends ReDialog {

    /**
     * When false, onBackPressed does nothing, so the back key cannot close the dialog; both
     * constructors using the dlg_yes layout always set it to true.
     */
    private boolean mIsMonitorBackKey = false;

    TextView titleTextView, messageTextView;
    LinearLayout mLinearLayout;

    /**
     * This is the only constructor that uses the single-button style.
     */
    public YesNoDialog(Context context, int titleTextResId, int messageResId,
                       View view, boolean isMonitorBackKey) {
        super(context, R.layout.dlg_yes_no, null, view,
                DialogButtonsStyle.SINGLE_BUTTON);
        setTitle(context.getResources().getString(titleTextResId));
        setMessage(context.getResources().getString(messageResId));
        mIsMonitorBackKey = isMonitorBackKey;
    }

    public YesNoDialog(Context context, String title, String msg, View view,
                       boolean isMonitorBackKey, int padId) {
        super(context, R.layout.dlg_yes_no_pad, null, view,
                DialogButtonsStyle.TWO_BUTTONS);
        setTitle(title);
        setMessage(msg);
        setNegativeButtonListener(null);
        mIsMonitorBackKey = isMonitorBackKey;
    }

    public YesNoDialog(Context context, int titleTextResId,
                       View view, boolean isMonitorBackKey) {
        super(context, R.layout.dlg_yes_no, null, view,
                DialogButtonsStyle.TWO_BUTTONS);
        setTitle(context.getResources().getString(titleTextResId));
        // No message is passed, so the message view is hidden rather than left empty.
        setMessageVisibility(View.GONE);
        mIsMonitorBackKey = isMonitorBackKey;
    }

    public YesNoDialog(Context context, String title, View view,
                       boolean isMonitorBackKey) {
        super(context, R.layout.dlg_yes_no, null, view, DialogButtonsStyle.TWO_BUTTONS);
        setTitle(title);
        setMessageVisibility(View.GONE);
        mIsMonitorBackKey = isMonitorBackKey;
    }

    public YesNoDialog(Context context, String title, View view) {
        super(context, R.layout.dlg_yes, null, view,
                DialogButtonsStyle.TWO_BUTTONS);
        setTitle(title);
        setNegativeButtonListener(null);
        mIsMonitorBackKey = true;
    }

    public YesNoDialog(Context context, String title, String msg, View view) {
        super(context, R.layout.dlg_yes, null, view,
                DialogButtonsStyle.TWO_BUTTONS);
        setTitle(title);
        setMessage(msg);
        setNegativeButtonListener(null);
        mIsMonitorBackKey = true;
    }

    public YesNoDialog(Context context, String title, String msg, View view, boolean isMonitorBackKey) {
        super(context, R.layout.dlg_yes_no, null, view,
                DialogButtonsStyle.TWO_BUTTONS);
        setTitle(title);
        setMessage(msg);
        setNegativeButtonListener(null);
        mIsMonitorBackKey = isMonitorBackKey;
    }

    /**
     * The right button's text resource comes before the left one's in the argument list. The
     * delegated constructor sets title and message first, and the two labels are then applied on
     * top.
     */
    public YesNoDialog(Context context, String title, String msg, int rightButtonResId, int leftButtonResId,
                       View view, boolean isMonitorBackKey) {
        this(context, title, msg, view, isMonitorBackKey);
        setLeftBtnText(leftButtonResId);
        setRightBtnText(rightButtonResId);
    }

    @Override
    protected void closeDialog() {
        // Calls the superclass's onBackPressed rather than this class's override, because the
        // override calls closeDialog again and would recurse without end. Without an owner
        // activity the dialog is dismissed directly.
        if (getOwnerActivity() != null) {
            super.onBackPressed();
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click routed to this listener closes the dialog, no matter which view was clicked.
        closeDialog();
    }

    public String getMessage() {
        return messageTextView.getText().toString();
    }

    /**
     * After setTitle with null or empty text this returns an empty string.
     */
    public String getTitle() {
        return titleTextView.getText().toString();
    }

    @Override
    protected void init(DialogButtonsStyle buttonsStyle) {
        // The lookups below read mDialogView, so it must already be set by the time this body
        // continues.
        super.init(buttonsStyle);
        getWindow().setGravity(Gravity.CENTER);
        titleTextView = (TextView) mDialogView.findViewById(R.id.yes_no_title);
        messageTextView = (TextView) mDialogView.findViewById(R.id.yes_no_text);
        mLinearLayout = (LinearLayout) mDialogView.findViewById(R.id.scroll_content_layout);
    }

    public void addView(View childView, ViewGroup.LayoutParams params) {
        mLinearLayout.addView(childView, params);
    }

    public void limitTextFieldHeight(int height) {
        // The new height is in pixels and is written into the scroll view's existing layout params
        // object.
        mDialogView.findViewById(R.id.scroll_view).getLayoutParams().height = height;
    }

    public void setButtonsIconSpace(int leftButtonPadding, int rightButtonPadding) {
        mLeftBtn.setCompoundDrawablePadding(leftButtonPadding);
        mRightBtn.setCompoundDrawablePadding(rightButtonPadding);
    }

    public void setMessage(String text) {
        messageTextView.setText(text);
    }

    public void setMessageVisibility(int visibility) {
        messageTextView.setVisibility(visibility);
    }

    public void setNegativeButtonListener(View.OnClickListener clickListener) {
        setLeftBtnListener(clickListener);
    }

    public void setPositiveButtonListener(View.OnClickListener clickListener) {
        setRightBtnListener(clickListener);
    }

    public void setTextFontSize(float dimens) {
        // TextView.setTextSize(float) reads the value as scaled pixels (sp).
        messageTextView.setTextSize(dimens);
    }

    public void setTitle(String title) {
        // Null and empty titles both hide the view with GONE so it takes no space, and the text is
        // cleared so getTitle returns an empty string.
        if (title == null || "".equals(title)) {
            titleTextView.setText("");
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setText(title);
            titleTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleDrawable(int drawableId) {
        Drawable drawable = mContext.getResources().getDrawable(drawableId);
        titleTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // The gap between icon and title text is 5 pixels.
        titleTextView.setCompoundDrawablePadding(5);
    }

    public void setTitleFontSize(float dimens) {
        titleTextView.setTextSize(dimens);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // With monitoring off the press is swallowed: neither closeDialog nor the superclass
        // handler runs.
        if (mIsMonitorBackKey) {
            closeDialog();
        }
    }

    @Override
    protected void onStop() {
        // mLinearLayout is set to null here, so calling addView after the dialog stops throws a
        // NullPointerException; a later stop finds it null and skips it.
        if (mLinearLayout != null) {
            mLinearLayout.removeAllViews();
            mLinearLayout = null;
        }
        super.onStop();
    }

    @Override
    public void onClose() {
        // Takes the same closing path as a click and a monitored back press.
        closeDialog();
    }

    @Override
    protected int getDialogId() {
        // Every YesNoDialog instance returns the same fixed id.
        return 1;
    }

}
