/*
 * Shows a single-button dialog with a title and a message from the dlg_about layout. init finds
 * the two text views and wires the single button to this dialog, and every close path, whether a
 * button click or onClose, goes through closeDialog. The constructors set title and message after
 * the superclass constructor returns, so they rely on init having already found the text views.
 */
package com.solverex.seller.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.solverex.seller.R;

public class AboutDialog extends ReDialog {

	TextView titleTextView;
	TextView messageTextView;
	
	@Override
	protected int getDialogId() {
		return 0;
	}

	@Override
	protected void closeDialog() {
        // With an owner activity, closing goes through the back-press path; otherwise the dialog
        // is dismissed directly.
        if(this.getOwnerActivity() != null) {
            super.onBackPressed();
        }
        else {
            this.dismiss();
        }
	}

	@Override
	public void onClose() {
		closeDialog();		
	}

	@Override
	public void onClick(View v) {
		closeDialog();
	}

	public AboutDialog(Context ctx, int titleId, int messageId, View startView) {
		super(ctx, R.layout.dlg_about, null, startView, DialogButtonsStyle.SINGLE_BUTTON);
		setTitle(ctx.getResources().getString(titleId));
		setMessage(ctx.getResources().getString(messageId));
	}
	
	public AboutDialog(Context ctx, String title, String message, View startView) {
		super(ctx, R.layout.dlg_about, null, startView, DialogButtonsStyle.SINGLE_BUTTON);
		setTitle(title);
		setMessage(message);
	}
	
	public String getMessage() {
		return messageTextView.getText().toString();
	}
	
	public void setMessage(String message) {
		messageTextView.setText(message);
	}
	
	public String getTitle(){
		return titleTextView.getText().toString();
	}

	@Override
	protected void init(DialogButtonsStyle dialogButtonsStyle) {
		super.init(dialogButtonsStyle);
		this.getWindow().setGravity(Gravity.CENTER);
		titleTextView = (TextView) mDialogView.findViewById(R.id.about_title);
		messageTextView = (TextView) mDialogView.findViewById(R.id.about_text);
		setSingleButtonListener(this);
	}
	
	public void setTitle(String title){
		// A null or empty title hides the title view entirely rather than leaving a blank line.
		if(title == null || "".equals(title)){
			titleTextView.setText("");
			titleTextView.setVisibility(View.GONE);
			return;
		}
		titleTextView.setText(title);
		titleTextView.setVisibility(View.VISIBLE);
	}
}
