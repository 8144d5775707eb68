/*
 * Extends ScrollView so that each change in vertical offset is reported through OnBorderListener.
 * After a scroll change it compares the offset with the content's measured height, the view's
 * height and the screen height, and fires one callback: bottom, top, beyond one screen, or within
 * one screen. The bottom callback is latched, so it fires once and then stays silent until
 * stopLoadMore is called.
 */
package com.solverex.seller.widget.refreshableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.solverex.seller.app.AngApplication;
import com.solverex.seller.util.ScreenUtil;

/**
 * 监听ScrollView边缘
 */
public class BorderScrollView extends ScrollView {

    public BorderScrollView(Context context) {
        super(context);
    }

    public BorderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Offset handled last time; a scroll change that leaves the vertical offset unchanged fires
     * nothing.
     */
    private int mPreScrollY;

    /**
     * Set when onBottom fires and cleared only by stopLoadMore, so repeated scrolls near the end
     * do not fire onBottom again.
     */
    private boolean mLoadMore;

    private View mContentView;
    private OnBorderListener mOnBorderListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        doOnBorderListener();
    }

    /**
     * @param listener
     *            边缘回调，同时记录第一个子View作为内容
     */
    public void setOnBorderListener(OnBorderListener listener) {
        mOnBorderListener = listener;
        // Captured only here, so if the listener is set before a child exists, the bottom branch
        // never fires.
        mContentView = getChildAt(0);
    }

    public void stopLoadMore(){
        mLoadMore = false;
    }

    private void doOnBorderListener() {
        int scrollY = getScrollY();
        if (mPreScrollY != scrollY && mOnBorderListener != null) {
            // Bottom means within 50 dp of the content's end. For example, with 2000 px of
            // content, 50 dp = 150 px and an 800 px view, it fires once scrollY reaches 1050. It
            // is checked first, so near the end none of the other callbacks fire.
            if (mContentView != null
                    && mContentView.getMeasuredHeight() - ScreenUtil.dip2px(AngApplication.getContext(), 50.0F) <= (getHeight() + scrollY)) {
                // scroll to the buttom
                if (!mLoadMore) {
                    mLoadMore = true;
                    mOnBorderListener.onBottom();
                }

            } else if (scrollY == 0) {
                // scroll to the top
                mOnBorderListener.onTop();
            } else if (scrollY > ScreenUtil.screenHeight) {
                // scroll num over one screen height
                mOnBorderListener.onScrollOverScreenHeight();
            } else {
                // scroll num within one screen height
                mOnBorderListener.onScrollInScreenHeight();
            }
            mPreScrollY = scrollY;
        }
    }

    public interface OnBorderListener {

        public void onTop();

        public void onBottom();

        public void onScrollOverScreenHeight();

        public void onScrollInScreenHeight();
    }
}
