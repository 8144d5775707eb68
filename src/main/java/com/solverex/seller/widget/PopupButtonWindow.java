/*
 * Shows a full-screen popup with a half-transparent black backdrop. It holds an optional title, an
 * optional message and a vertical column of buttons, one per item string. Each button gets the
 * caller's click listener and, where the ids array reaches that index, the matching id, so callers
 * tell presses apart by id. Tapping the outer layout dismisses the popup through this class's
 * onClick. Button presses go only to the caller's listener.
 */
package com.solverex.seller.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.app.AngApplication;
import com.solverex.seller.util.StringUtils2;

public class PopupButtonWindow extends PopupWindow implements OnClickListener {

	private Context mContext;

	private View mWindow;

	private int redLine;

	private int mRow;

	public int getRow() {
		return mRow;
	}

	public void setRow(int row) {
		mRow = row;
	}

	/**
	 * This looks the id up inside the inflated content, so callers can show or hide parts such as
	 * the title or a button after construction.
	 */
	public void setVisibility(int id, int visibility) {
		if (mWindow == null) {
			return;
		}
		mWindow.findViewById(id).setVisibility(visibility);
	}

	public PopupButtonWindow(Context context, String title, String message, int[] ids, String[] items, OnClickListener listener) {
		super(context);
		setInit(context, title, message, ids, items, -1, listener);
	}

	public PopupButtonWindow(Context context, String title, String message, int[] ids, String[] items, int redLine, OnClickListener listener) {
		super(context);
		setInit(context, title, message, ids, items, redLine, listener);
	}

	private void setInit(Context context, String title, String message, int[] ids, String[] items, int redLine, OnClickListener listener) {
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		mWindow = inflater.inflate(R.layout.popup_button_window, null);
		this.redLine = redLine;
		this.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.black_alpha_50_percent)));
		this.setFocusable(true);
		this.setContentView(mWindow);
		// Matching the parent in both directions lets the half-transparent backdrop cover the
		// whole screen.
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		this.setAnimationStyle(android.R.style.Animation_Toast);
		viewInit(title, message, ids, items, listener);
	}

	private void viewInit(String title, String message, int[] ids, String[] items, OnClickListener listener) {
		mWindow.findViewById(R.id.relativelayout).setOnClickListener(this);
		TextView headLine = (TextView) mWindow.findViewById(R.id.text_title);
		TextView messageLine = (TextView) mWindow.findViewById(R.id.text_message);
		LinearLayout linearLayout = (LinearLayout) mWindow.findViewById(R.id.layout_other);
		View viewLine = mWindow.findViewById(R.id.horizontal_divider);
		// An empty title also hides the divider under it, and that hidden title changes which
		// backgrounds the loop picks below.
		if (StringUtils2.isEmpty(title)) {
			headLine.setVisibility(View.GONE);
			viewLine.setVisibility(View.GONE);
		} else
			headLine.setText(title);

		if (StringUtils2.isEmpty(message))
			messageLine.setVisibility(View.GONE);
		else
			messageLine.setText(message);

		// 设置被选按钮
		if (items == null || items.length == 0)
			linearLayout.setVisibility(View.GONE);
		else {
			LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < items.length; i++) {
				boolean infillGrayLine = true;
				Button button = new Button(mContext);
				button.setLayoutParams(buttonParams);
				View grayLine = new View(mContext);
				grayLine.setBackgroundColor(mContext.getResources().getColor(R.color.anydo_separator_wh));

				LayoutParams grayLineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
				grayLine.setLayoutParams(grayLineParams);
				button.setText(items[i]);

				button.setTextColor(mContext.getResources().getColorStateList(R.color.order_textcolor));
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				// Scales 9 by AngApplication.screenDensity() to get the top and bottom padding in
				// pixels.
				button.setPadding(0, (int) (9 * AngApplication.screenDensity()), 0, (int) (9 * AngApplication.screenDensity()));
				// The background shape follows position. With no title, three items get top, mid,
				// bottom. With no title, a single item gets the single shape. With a title, the
				// last of several gets bottom and every other button gets mid, a lone one
				// included. The bottom and single cases skip the trailing 1px divider.
				if (headLine.getVisibility() == View.GONE && i == 0 && items.length > 1)
					button.setBackgroundResource(R.drawable.leba_popupwindow_top_selector);
				else if (headLine.getVisibility() == View.GONE && items.length == 1) {
					infillGrayLine = false;
					button.setBackgroundResource(R.drawable.leba_popupwindow_single_selector);
				} else if (i == items.length - 1 && items.length > 1) {
					infillGrayLine = false;
					button.setBackgroundResource(R.drawable.leba_popupwindow_bottom_selector);
				} else {

					button.setBackgroundResource(R.drawable.leba_popupwindow_mid_selector);
				}
				// Buttons past the end of ids are not given an id.
				if (ids != null && i < ids.length)
					button.setId(ids[i]);
				button.setOnClickListener(listener);
				linearLayout.addView(button);
				if (infillGrayLine)
					linearLayout.addView(grayLine);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Only the outer layout registers this listener, so its id is the one case handled.
		switch (v.getId()) {
			case R.id.relativelayout: {
				dismiss();
			}
				break;
			default:
				break;
		}
	}

}
