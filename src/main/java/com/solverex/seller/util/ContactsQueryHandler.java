/*
 * Takes the cursor from a query that AsyncQueryHandler ran in the background and passes it to the
 * listener given at construction, but only for token 0. Results for any other token are dropped.
 * The cursor is not closed here.
 */
package com.solverex.seller.util;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

/**
 * 获取通讯录联系人
 */
public class ContactsQueryHandler extends AsyncQueryHandler{
	private OnQueryComplete completeListener;

	protected ContactsQueryHandler(ContentResolver cr, OnQueryComplete completeListener) {
		super(cr);
		this.completeListener = completeListener;
	}
	
	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		
		switch (token) {
		case 0x0000:
			if(completeListener != null){
				completeListener.onComplete(cursor);
			}
			break;
		case 0x0001:
		default:
			break;
		}

	}

	public interface OnQueryComplete{
		void onComplete(Cursor cursor);
	}
}
