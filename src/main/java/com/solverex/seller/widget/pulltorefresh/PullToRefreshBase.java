package com.solverex.seller.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * 下拉刷新控件的基类：一个LinearLayout，按滚动方向排列并铺满其唯一的可刷新子View。
 * Subclasses create the refreshable view and tell whether it sits at its start or end.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * 可刷新View的滚动方向
     */
    public static enum Orientation {
        VERTICAL, HORIZONTAL;
    }

    private T mRefreshableView;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Runs from the base constructor, before subclass fields are set.
        // getPullToRefreshScrollDirection and createRefreshableView must not rely on subclass
        // state.
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 被包裹的可刷新View
     */
    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    /**
     * Called once from the constructor to build the wrapped view.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * @return 可刷新View是否已在起始端（可从头部拉出）
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * @return 可刷新View是否已在末端（可从尾部拉出）
     */
    protected abstract boolean isReadyForPullEnd();

    /**
     * @return whether the list shows its first row from the top (true when empty)
     */
    static boolean isAtStart(AbsListView lv) {
        // An empty list counts as at its start, so the pull is allowed.
        if (lv.getCount() == 0) {
            return true;
        }
        View first = lv.getChildAt(0);
        // The first adapter row must be visible and its top not above the top padding. A row
        // scrolled 1 px under the padding is not at the start. No laid-out child gives false.
        return lv.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= lv.getPaddingTop();
    }

    /**
     * @return whether the list shows its last row to the bottom (true when empty)
     */
    static boolean isAtEnd(AbsListView lv) {
        int count = lv.getCount();
        if (count == 0) {
            return true;
        }
        // Uses the last laid-out child. Its bottom must lie within the height minus the bottom
        // padding.
        View last = lv.getChildAt(lv.getChildCount() - 1);
        return lv.getLastVisiblePosition() == count - 1 && last != null
                && last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
    }
}
