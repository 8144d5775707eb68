/*
 * Draws one coloured bar in a FrameLayout and slides it sideways to mark the current page.
 * setPageCount narrows the bar and centres it in the first page slot. setCurrentItem then animates
 * the bar to the chosen page's slot, starting where the last animation ended.
 */
package com.solverex.seller.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solverex.seller.R;
import com.solverex.seller.util.DensityUtil;

/**
 * 下划线的页码标
 */
public class UnderlinePageIndicator extends FrameLayout {
    private static final int SELECTED_COLOR = R.color.common_main;
    private int mPageCount;

    private int mCurrentPage;

    private ImageView mLineView;

    /**
     * X offset where the last animation ended, used as the next start; 0 before any move.
     */
    private float mPreLeft;

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        // Skipped in the layout editor, so mLineView stays null there.
        if (!isInEditMode()) {
            init(context);
        }
    }

    private void init(Context context) {
        // Starts a third of the screen wide and 3dp tall until setPageCount resizes it.
        LayoutParams params = new LayoutParams(DensityUtil.screenWidth / 3,
                DensityUtil.dp2px(context, 3));
        mLineView = new ImageView(context);
        mLineView.setLayoutParams(params);
        mLineView.setBackgroundColor(context.getResources().getColor(
                SELECTED_COLOR));
        addView(mLineView);
    }

    public void setPageCount(int pageCount) {
        if (pageCount <= 0) {
            return;
        }
        mPageCount = pageCount;
        LayoutParams params = (LayoutParams) mLineView.getLayoutParams();
        params.width = DensityUtil.dp2px(getContext(), 30);
        // Centres the 30dp bar in the first slot: a 1080px screen, 3 pages and a 90px bar give
        // (360 - 90) / 2 = 135px.
        params.leftMargin = (DensityUtil.screenWidth / pageCount - params.width) / 2;
        mLineView.setLayoutParams(params);
    }

    public void setCurrentItem(int index) {
        if (index < 0 || index > mPageCount) {
            return;
        }

        // Repeating the current page is ignored; the starting page is 0.
        if (index == mCurrentPage) {
            return;
        }

        mCurrentPage = index;

        computeOffset();
    }

    private void computeOffset() {
        int paddingLeft = getPaddingLeft();
        // Start of the current page's slot in the padded width; 1080px, no padding, 3 pages and
        // page 2 give 720. The bar's leftMargin adds on top of this.
        float left = paddingLeft + (getWidth() - paddingLeft - getPaddingRight())
                / (1f * mPageCount) * mCurrentPage;

        TranslateAnimation ta = new TranslateAnimation(mPreLeft, left, 0, 0);
        ta.setDuration(200);
        // Keeps the bar at its end position, since the animation does not move the view's layout.
        ta.setFillAfter(true);
        mLineView.startAnimation(ta);
        mPreLeft = left;
    }
}
