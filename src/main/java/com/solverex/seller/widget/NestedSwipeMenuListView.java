package com.solverex.seller.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 嵌在滚动父布局中的账户列表，展开到全部条目的高度而不自己滚动。
 * Its only caller never sets up a swipe menu, so none is built.
 */
public class NestedSwipeMenuListView extends NestedListView {

    public NestedSwipeMenuListView(Context context) {
        super(context);
    }

    /**
     * This constructor is the one used when the view is inflated from an XML layout.
     */
    public NestedSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * defStyle is passed through unchanged to NestedListView.
     */
    public NestedSwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
