/*
 * Wraps a plain ListView in the vertical pull-to-refresh base, which builds it through
 * createRefreshableView during construction.
 */
package com.solverex.seller.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 包裹一个ListView的下拉刷新控件
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        // Final and constant, so the base always lays this class out vertically.
        return Orientation.VERTICAL;
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context, attrs);
        // ListFragment 按 android.R.id.list 查找列表
        lv.setId(android.R.id.list);
        return lv;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isAtStart(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Ready when the list is empty or its last row ends at or above the bottom padding.
        return isAtEnd(getRefreshableView());
    }
}
