/*
 * Dialog holding one text field whose content is passed to a listener when OK is pressed. setData
 * sets the title and the listener, while init inflates the layout and finds the field.
 */
package com.solverex.seller.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.solverex.seller.R;

public class EditTextDialog extends BaseSelectWheelDialog {

	EditText mEditText;
	OnClickOkListener mOnClickOkListener;
	
	public EditTextDialog setData(String title, OnClickOkListener mOnClickOkListener) {
		setTitle(title);
		this.mOnClickOkListener = mOnClickOkListener;
		return this;
	}
    
    public interface OnClickOkListener {
        public void onClick(String result) ;
    }
    
    @Override
	public void clickOk() {
    	// With no listener set, OK does nothing here.
    	if ( mOnClickOkListener != null ) {
    		String result = mEditText.getText().toString();
    		mOnClickOkListener.onClick(result);
    	}
	}
    
	public EditTextDialog(Context context) {
		super(context, R.style.MyDialog);
	}

	public EditTextDialog(Context context, int theme) {
		super(context, R.style.MyDialog);
	}

	public EditTextDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	public void init(Context context) {
		setContentView(R.layout.dialog_edit_text);
		mEditText = (EditText) findViewById(R.id.dialog_edittext);
		super.init(context);
	}
	
	/**
	 * Empties the field in place, e.g. before showing the same dialog again.
	 */
	public void clearText() {
		mEditText.getText().clear();
	}

}
