/*
 * Expandable list that measures itself to the full height of its content instead of a scrolling
 * viewport, so it can sit inside another scrolling parent.
 */
package com.solverex.seller.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class NestedExpandableListView extends ExpandableListView {

	public NestedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public NestedExpandableListView(Context context) {
		super(context);
	}

	public NestedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 // 将MeasureSpec中 size提升为最大
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The shift keeps the size within the 30 bits a MeasureSpec leaves beside its two mode
		// bits.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
