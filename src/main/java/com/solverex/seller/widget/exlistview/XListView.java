/*
 * A list whose top header is pulled open by dragging down at the top, and whose footer's bottom
 * margin is stretched by dragging up at the end. Finger travel is damped by OFFSET_RADIO.
 * onTouchEvent tracks the finger's deltas and, on release, decides whether to call onRefresh or
 * onLoadMore on IXListViewListener. It then springs the header or footer back with the one shared
 * Scroller, which computeScroll steps frame by frame. mScrollBack records which of the two that
 * Scroller is animating. mPullRefreshing and mPullLoading block repeated callbacks until
 * stopRefresh or stopLoadMore.
 */
package com.solverex.seller.widget.exlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.solverex.seller.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 带下拉刷新头部和加载更多底部的ListView。
 * Pulling the header down past its content height and releasing calls onRefresh; pulling up at
 * the end, scrolling to the end or tapping the footer calls onLoadMore while load-more is enabled.
 * stopRefresh / stopLoadMore put the header and footer back to their normal state.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Header and footer states: NORMAL shows the plain hint, READY the release hint, and LOADING
     * the loading hint with the progress bar.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    /**
     * Which view mScroller is animating. A new spring-back overwrites it, so only one of the two
     * animates at a time.
     */
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    /**
     * Spring-back duration in milliseconds.
     */
    private static final int SCROLL_DURATION = 400;
    /** 上拉超过该距离(px)后松手加载更多 */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /** 拖动阻尼，手指移动1.8px头部/底部伸长1px */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * -1 means no finger position is tracked. It is reset on release, so the next event starts
     * fresh.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    private int mScrollBack;
    private IXListViewListener mListViewListener;

    private LinearLayout mHeaderContainer;
    private View mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private ProgressBar mHeaderProgress;
    /**
     * True from the release that calls onRefresh until stopRefresh. While it is set, the header
     * rests at its content height and its hint stays on loading.
     */
    private boolean mPullRefreshing = false;

    private View mFooterView;
    private View mFooterContent;
    private TextView mFooterHint;
    private ProgressBar mFooterProgress;
    private boolean mEnablePullLoad;
    /**
     * True from startLoadMore until stopLoadMore or setPullLoadEnable(true). While it is set,
     * onLoadMore is not called again.
     */
    private boolean mPullLoading;
    private boolean mFooterAdded = false;

    /**
     * Includes the header and footer rows, so a last visible position of mTotalItemCount - 1 means
     * the footer row is visible.
     */
    private int mTotalItemCount;
    /**
     * Set while a scroll is under way, so only a scroll that comes to rest, not an idle report on
     * its own, can auto-load.
     */
    private boolean mUserScrolled;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context);
        // The list registers itself, and onScroll keeps mTotalItemCount current. Another listener
        // passed to setOnScrollListener would replace this one.
        super.setOnScrollListener(this);

        // 头部：外层容器高度从0开始变化，内容固定高度贴底显示
        LinearLayout header = new LinearLayout(context);
        mHeaderContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, header, false);
        // The height in mHeaderContainer's layout params is the visible header height that
        // getHeaderVisibleHeight and setHeaderVisibleHeight read and write.
        header.addView(mHeaderContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mHeaderContent = mHeaderContainer.findViewById(R.id.xlistview_header_content);
        mHeaderHint = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTime = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_time);
        mHeaderProgress = (ProgressBar) mHeaderContainer.findViewById(R.id.xlistview_header_progressbar);
        // Added before any adapter, so the header is row 0. Every getFirstVisiblePosition() == 0
        // check relies on this.
        addHeaderView(header);

        // Inflated without a parent here; setAdapter adds it as a footer the first time an adapter
        // is set.
        mFooterView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
        // 默认不能加载更多，底部隐藏
        setPullLoadEnable(false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部只添加一次，且放在最后
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    /**
     * 开启或关闭加载更多；关闭时隐藏底部
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            // Only the content is hidden; the footer row stays in the list, and taps on it no
            // longer load.
            mFooterContent.setVisibility(View.GONE);
            mFooterView.setOnClickListener(null);
        } else {
            // Re-enabling clears a pending load, so a new load can start.
            mPullLoading = false;
            mFooterContent.setVisibility(View.VISIBLE);
            setFooterState(STATE_NORMAL);
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * 停止刷新，头部收起并记录刷新时间
     */
    public void stopRefresh() {
        // Does nothing unless a refresh is running.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            // Shows the configured prefix and the current time as HH:mm in the default locale.
            mHeaderTime.setText(getContext().getString(R.string.xlistview_header_last_time) + " "
                    + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
            mHeaderTime.setVisibility(View.VISIBLE);
            // mPullRefreshing is already false, so this collapses the header fully to 0.
            resetHeaderHeight();
        }
    }

    /**
     * 停止加载更多，底部回到普通状态
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    private void setHeaderState(int state) {
        mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == STATE_READY) {
            mHeaderHint.setText(R.string.xlistview_header_hint_ready);
        } else if (state == STATE_LOADING) {
            mHeaderHint.setText(R.string.xlistview_header_hint_loading);
        } else {
            mHeaderHint.setText(R.string.xlistview_header_hint_normal);
        }
    }

    private void setFooterState(int state) {
        mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == STATE_READY) {
            mFooterHint.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == STATE_LOADING) {
            mFooterHint.setText(R.string.xlistview_footer_hint_loading);
        } else {
            mFooterHint.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    private int getHeaderVisibleHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        // Clamped so that dragging back up never gives a negative height.
        if (height < 0) height = 0;
        mHeaderContainer.getLayoutParams().height = height;
        mHeaderContainer.requestLayout();
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int height) {
        if (height < 0) height = 0;
        ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin = height;
        mFooterContent.requestLayout();
    }

    private void updateHeaderHeight(float delta) {
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (!mPullRefreshing) {
            // READY once the header is taller than its content: with 60 px of content, 61 px is
            // ready. The hint stays unchanged during a refresh.
            setHeaderState(getHeaderVisibleHeight() > mHeaderContent.getHeight() ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the list pinned to its top row, so the growing header shows instead of the rows
        // scrolling.
        setSelection(0);
    }

    /**
     * 头部回弹：刷新中停在内容高度，否则完全收起
     */
    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        if (height == 0) return;
        // During a refresh, a header at or below its content height is left as it is.
        if (mPullRefreshing && height <= mHeaderContent.getHeight()) return;
        int finalHeight = mPullRefreshing ? mHeaderContent.getHeight() : 0;
        mScrollBack = SCROLL_BACK_HEADER;
        // Animates from the current height to the target. Refreshing with 60 px of content and a
        // 100 px header, it scrolls by -40 to 60.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // delta is positive when pulling up, because the caller negates it. A 40 px margin plus 15
        // gives 55, which is over 50, so the footer shows READY.
        int height = getFooterBottomMargin() + (int) delta;
        if (!mPullLoading) {
            setFooterState(height > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
        }
        setFooterBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = getFooterBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLL_BACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // Tap, release and scroll-stop all lead here; this check stops a disabled list or a
        // running load from calling onLoadMore again.
        if (!mEnablePullLoad || mPullLoading) return;
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            // With no tracked position, this event becomes the start, so its move delta is 0.
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            // Any action other than down and move, cancel included, falls to the release branch
            // below.
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Once the header is open, moving up shrinks it again. Dividing by 1.8 turns an 18
                // px finger move into a 10 px change.
                if (getFirstVisiblePosition() == 0 && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // 在顶部下拉，拉出头部
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    // 在底部上拉，拉长底部
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A release with the header pulled beyond its content height starts one
                    // refresh; either way, the header then springs back.
                    if (!mPullRefreshing && getHeaderVisibleHeight() > mHeaderContent.getHeight()) {
                        mPullRefreshing = true;
                        setHeaderState(STATE_LOADING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh(this);
                        }
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    // A release with the margin above 50 px asks for a load, which startLoadMore
                    // still checks against enable and loading; the footer then springs back.
                    if (getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // Always passed on, so ordinary scrolling, clicks and flings still work.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Returns true while the animation runs. Each frame applies the current y to the header
        // height or the footer margin, and postInvalidate asks for the next frame.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLL_BACK_HEADER) {
                setHeaderVisibleHeight(mScroller.getCurrY());
            } else {
                setFooterBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) {
            mUserScrolled = true;
        } else if (mUserScrolled) {
            mUserScrolled = false;
            // 滚动停在底部（列表超过一屏，头部已滚出）时自动加载更多
            if (!mPullRefreshing && getFirstVisiblePosition() > 0 && getLastVisiblePosition() == mTotalItemCount - 1) {
                // Skipped during a refresh. startLoadMore still checks that loading is enabled and
                // not already running.
                startLoadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 包含头部和底部
        mTotalItemCount = totalItemCount;
    }

    /**
     * 刷新和加载更多的回调，参数是触发的XListView本身
     */
    public interface IXListViewListener {
        /**
         * Called once for each release past the threshold. Until stopRefresh is called,
         * mPullRefreshing stays true and no new refresh can start.
         */
        public void onRefresh(View view);

        /**
         * Until stopLoadMore is called, mPullLoading stays true and no further onLoadMore is made.
         */
        public void onLoadMore(View view);
    }
}
