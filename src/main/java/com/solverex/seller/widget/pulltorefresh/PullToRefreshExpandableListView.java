/*
 * Wraps an ExpandableListView in the vertical pull-to-refresh base; the base constructor calls
 * createRefreshableView and adds the result to fill the layout.
 */
package com.solverex.seller.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 包裹一个ExpandableListView的下拉刷新控件
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        // The attributes are passed to the list as well, so list settings in the same XML tag
        // apply to it.
        ExpandableListView lv = new ExpandableListView(context, attrs);
        // ListFragment 按 android.R.id.list 查找列表
        lv.setId(android.R.id.list);
        return lv;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Ready when the list is empty or its first row is fully shown at the top, as the base
        // helpers check.
        return isAtStart(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isAtEnd(getRefreshableView());
    }
}
