/*
 * Bottom-anchored dialog that shows one tappable row per string and reports the tapped position.
 * Rows are built in onCreate from the array given to the constructor, so the array must be
 * non-null by then; an empty array yields no rows.
 */
package com.solverex.seller.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solverex.seller.R;

public class ListDialog extends Dialog {
	private Context mContext;
	private String[] mListItems;
	private ListDialogItemClickListener mOnItemClick;
	
	public interface ListDialogItemClickListener {
		public void onListDialogItemClick(int position);
	}

	public ListDialog(Context context, String[] items) {
		super(context, R.style.ListDialog);
		mListItems = items;
		mContext = context;
	}
	
	public void setOnItemClick(ListDialogItemClickListener mOnItemClick) {
		this.mOnItemClick = mOnItemClick;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_dialog_layout);
		LinearLayout mLayout = (LinearLayout) findViewById(R.id.list_dialog_parent);
		TextView mItemTv;
		int mItemCount = mListItems.length;
        for (int i = 0; i < mItemCount; i++) {
            // Inflating against the parent without attaching gives the row the parent's layout
            // params; addView then attaches it.
            View v = LayoutInflater.from(mContext).inflate(R.layout.list_dialog_item, mLayout, false);
            mLayout.addView(v);
            mItemTv = (TextView) v.findViewById(R.id.list_dialog_item_text);
            mItemTv.setText(mListItems[i]);
            // Each text view's id becomes its row index.
            mItemTv.setId(i);
            // Captures a final copy of i for the click listener; the callback is skipped if no
            // listener is set.
            final int pos = i;
            v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ( mOnItemClick != null ) {
						mOnItemClick.onListDialogItemClick(pos);
					}
				}
			});
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.y = -1000;
        params.gravity = Gravity.BOTTOM;
        mLayout.setMinimumWidth(10000);
		// Pushes the edited gravity and offsets to the window.
		onWindowAttributesChanged(params);
		setCanceledOnTouchOutside(true);
		this.setCancelable(true);
	}
}
