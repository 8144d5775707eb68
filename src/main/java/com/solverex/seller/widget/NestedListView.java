/*
 * List that measures to the summed height of all its rows, so it can be nested in another
 * scrolling container.
 */
package com.solverex.seller.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NestedListView extends ListView {

	public NestedListView(Context context, AttributeSet attrs) {

		super(context, attrs);

	}

	public NestedListView(Context context) {
		super(context);
	}

	public NestedListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//将MeasureSpec中 size提升为最大
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		// Only the height spec is replaced. The width spec from the parent is passed through
		// unchanged.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
