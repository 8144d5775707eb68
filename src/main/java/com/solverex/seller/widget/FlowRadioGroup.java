/*
 * Arranges the visible radio buttons left to right and wraps onto a new row when the running row
 * width would pass the group's width. onMeasure counts rows to size the group. onLayout repeats
 * the same walk to place each child. Both use fixed 15dp horizontal and 10dp vertical gaps, which
 * the constructors convert to pixels once.
 */
package com.solverex.seller.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import com.solverex.seller.util.DensityUtil;

public class FlowRadioGroup extends RadioGroup {
	private static final int HORIZONTAL_MARGIN = 15;
	private static final int VERTICAL_MARGIN = 10;
	private int mHorizontalMargin;
	private int mVerticalMargin;

	public FlowRadioGroup(Context context) {
		super(context);
		mHorizontalMargin = DensityUtil.dip2px(context, HORIZONTAL_MARGIN);
		mVerticalMargin = DensityUtil.dip2px(context, VERTICAL_MARGIN);
	}

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHorizontalMargin = DensityUtil.dip2px(context, HORIZONTAL_MARGIN);
		mVerticalMargin = DensityUtil.dip2px(context, VERTICAL_MARGIN);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int count = getChildCount();

		int lineWidth = 0; 
		int lineCount = 0;
		int height = 0;

		for (int i = 0; i < count; ++i) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
				int childW = child.getMeasuredWidth() + mHorizontalMargin;
				int childH = child.getMeasuredHeight() + mVerticalMargin;

				lineWidth += childW;
				// Height is the number of rows times the current child's height plus gap. Example:
				// at width 300, children 100px wide with a 15px gap take 115 each. The third child
				// brings the row to 345, so it wraps and the height becomes two rows.
				height = (lineCount)* childH + childH;

				if (lineWidth > width) {
					lineCount += 1;
					lineWidth = childW;
					height = (lineCount)* childH + childH;
				}
			}
		}

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		int width = r - l;

		// right edge of the current child within its line
		int lineRight = 0;
		int lineCount = 0;

		for (int i = 0; i < count; ++i) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int childW = child.getMeasuredWidth();
				int childH = child.getMeasuredHeight();

				// Only index 0 skips the leading gap. At width 300 with 100px children and 15px
				// gaps, the right edges run 100, then 215. The third would reach 330, so it wraps
				// to 100 on row 2.
				if (i == 0) {
					lineRight += childW;
				} else {
					lineRight = lineRight + childW + mHorizontalMargin;
				}

				int row = lineCount + 1;
				int bottom = (mVerticalMargin + childH) * row;

				if (lineRight > width) {
					// wrap onto the next line
					bottom = (row + 1) * (mVerticalMargin + childH);
					lineRight = childW;
					lineCount = row;
				}

				// The rectangle is built back from the right edge and the row bottom, so each
				// child keeps its measured size.
				child.layout(lineRight - childW, bottom - childH, lineRight, bottom);
			}
		}

	}
}
