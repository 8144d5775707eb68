/*
 * Vertical layout with a pull-down header above one content view; dragging down while the content
 * is at its top reveals the header, and releasing it past full height starts a refresh.
 * onInterceptTouchEvent tracks the finger and claims the gesture. onTouchEvent then feeds damped
 * moves to doMoveMent, which sets the header's top margin and lets updataArrowState switch between
 * the pull and release states. On release, fling either calls refresh and then
 * RefreshListener.onRefresh, or scrolls back through returnInitState; the caller ends a refresh
 * with finishRefresh. computeScroll applies Scroller animations to the header's top margin, and
 * the listener must be set before the user drags, as updataArrowState calls it directly.
 */
package com.solverex.seller.widget.refreshableview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.solverex.seller.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新的自定义View
 */
public class HomeCusRefreshableView extends LinearLayout {

    /**
     * Values for refreshState. INIT_REFRESH is the hidden, idle header. PULL_TO_REFRESH and
     * RELEASE_TO_REFRESH are set while dragging, on either side of a zero top margin. REFRESHING
     * lasts from refresh until finishRefresh returns the header to INIT_REFRESH.
     */
    public static final int INIT_REFRESH = 1;
    public static final int PULL_TO_REFRESH = 2;
    public static final int RELEASE_TO_REFRESH = 3;
    public static final int REFRESHING = 4;
    /**
     * Milliseconds that finishRefresh waits before collapsing the header.
     */
    public static final int DELAY_TIME = 500;

    protected View headRefreshView;// 刷新头布局

    private TextView downTextView;// 下拉刷新文本
    private TextView timeTextView;// 上次刷新时间

    protected String releaseTextString;// 释放刷新文本
    protected String downTextString;// 下拉刷新文本
    protected String refreshText;// 刷新中文本

    /**
     * Stored as minus the header's measured height, so it is the top margin that fully hides the
     * header; a 60 px header gives -60.
     */
    private int headHeight;// 头的高度

    private int lastY;// 上次触屏Y坐标

    private ProgressBar refreshBar;
    private ImageView refreshImg;// 刷新动画图片

    protected RotateAnimation upAnimation;// 向上旋转箭头动画
    protected RotateAnimation downAnimation;// 向下旋转箭头动画

    protected Scroller scroller;

    protected int refreshState;// 刷新状态

    protected Handler mHandler;

    private Context mContext;
    /**
     * When true, both touch handlers consume every event, so neither the header nor the content
     * can be dragged.
     */
    private boolean mForbidScroll;
    private RefreshListener refreshListener;// 刷新回调

    protected final int MIN_MOVE_LENGTH = 6;// 触发下拉拦截的最小移动距离
    private boolean isShowHead = true;// 是否显示头
    public String mTime;// 刷新时间

    public HomeCusRefreshableView(Context context) {
        super(context);
        init(context);
    }

    public HomeCusRefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);

    }

    /**
     * Both arrow animations take 250 ms and keep their end angle, so the arrow stays flipped
     * between state changes.
     */
    private void init(Context context) {

        mContext = context;
        mHandler = new Handler();

        upAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        upAnimation.setInterpolator(new LinearInterpolator());
        upAnimation.setDuration(250);
        upAnimation.setFillAfter(true);
        downAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        downAnimation.setInterpolator(new LinearInterpolator());
        downAnimation.setDuration(250);
        downAnimation.setFillAfter(true);

        scroller = new Scroller(getContext());
        // 加载刷新头布局
        headRefreshView = LayoutInflater.from(mContext).inflate(R.layout.refresh_pull_view, this, false);
        refreshImg = (ImageView) headRefreshView.findViewById(R.id.pull_to_refresh_img);
        refreshBar = (ProgressBar) headRefreshView.findViewById(R.id.refresh_progress);
        downTextView = (TextView) headRefreshView.findViewById(R.id.refresh_text);
        timeTextView = (TextView) headRefreshView.findViewById(R.id.update_time);

        // The header must be measured here, before any layout pass, because its height sets both
        // the hiding margin and the layout height.
        measureView(headRefreshView);
        headHeight = -headRefreshView.getMeasuredHeight();

        // Height is the positive header height and the top margin is its negative, so the header
        // starts entirely above the visible area.
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, -headHeight);
        params.topMargin = headHeight;
        addView(headRefreshView, params);
        setRefreshState(INIT_REFRESH);

        downTextString = mContext.getString(R.string.xlistview_header_hint_normal);
        releaseTextString = mContext.getString(R.string.xlistview_header_hint_ready);
        refreshText = mContext.getString(R.string.xlistview_header_hint_loading);
    }

    /**
     * 统一管理刷新状态的赋值
     */
    protected void setRefreshState(int nextState) {
        refreshState = nextState;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mForbidScroll) {
            return true;
        }
        int y = (int) event.getRawY();
        switch (event.getAction()) {
        // lastY has already been recorded in onInterceptTouchEvent, so a down event needs no
        // handling here.
        case MotionEvent.ACTION_DOWN:
            break;
        case MotionEvent.ACTION_MOVE:
            // Moves are relative to the previous event, so lastY must be updated after every move.
            doMoveMent(y - lastY, false);
            lastY = y;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // A release during a refresh leaves the header where it is; otherwise fling decides
            // between refreshing and collapsing.
            if(refreshState != REFRESHING){               
                fling();
            }
            break;
        }
        return true;
    }

    /**
     * 执行滑动操作
     * 
     * @param moveLength
     *            移动距离
     * @param up
     *            是否按原距离移动
     */
    protected void doMoveMent(int moveLength, boolean up) {
        LayoutParams params = getHeaderParams();
        // Finger moves are damped to 30 percent: a 100 px drag on a -60 margin gives -30. With up
        // set, the full length is applied instead.
        int topMargin = (int) (moveLength * 0.3f + params.topMargin);
        if (up) {
            topMargin = moveLength + params.topMargin;
        }
        // topMargin never drops below fully hidden (headHeight); while refreshing it also stops at
        // fully shown (0).
        if (refreshState == REFRESHING && topMargin > 0) {
            topMargin = 0;
        } else if (topMargin < headHeight) {
            topMargin = headHeight;
        }
        params.topMargin = topMargin;
        headRefreshView.setLayoutParams(params);
        invalidate();
        updataArrowState(params);
    }

    /**
     * 更新向上旋转的箭头动画
     * 
     * @param params
     *            刷新头的布局参数
     */
    protected void updataArrowState(LayoutParams params) {
        // While refreshing, the arrow, text and state are left untouched. Otherwise a positive
        // margin (header pulled beyond its own height) switches to release-to-refresh, and a
        // margin of zero or below switches to pull-to-refresh, each only once per crossing.
        if (refreshState != REFRESHING) {
            refreshImg.setVisibility(View.VISIBLE);
            if (params.topMargin > 0 && refreshState != RELEASE_TO_REFRESH) {
                downTextView.setText(releaseTextString);
                refreshImg.clearAnimation();
                refreshImg.startAnimation(upAnimation);
                setRefreshState(RELEASE_TO_REFRESH);
            } else if (params.topMargin <= 0 && refreshState != PULL_TO_REFRESH) {
                downTextView.setText(downTextString);
                // From the initial state the arrow has not been flipped yet, so no reverse
                // rotation is played.
                if (refreshState != INIT_REFRESH) {
                    refreshImg.clearAnimation();
                    refreshImg.startAnimation(downAnimation);
                }
                setRefreshState(PULL_TO_REFRESH);
            }
            refreshListener.onPulling();
        }
    }

    /**
     * 手指放开的惯性操作
     */
    protected void fling() {
        LayoutParams params = getHeaderParams();
        // A refresh starts only when the header is pulled past full height, the state is
        // release-to-refresh, a listener is set and the header is enabled; any other release
        // collapses it.
        if (params.topMargin > 0 && refreshState == RELEASE_TO_REFRESH && refreshListener != null && this.isShowHead) {
            refresh(true);
            refreshListener.onRefresh(HomeCusRefreshableView.this);
        } else {
            returnInitState();
        }
    }

    /**
     * 回到初始化状态
     */
    protected void returnInitState() {
        if (refreshState != INIT_REFRESH) {
            int top = getHeaderParams().topMargin;
            // Animates the margin by headHeight from where it is; from 0 with a -60 header it runs
            // to -60, and computeScroll keeps it from going lower.
            scroller.startScroll(0, top, 0, headHeight);
            invalidate();
            // Setting the state straight away makes a second call do nothing while the animation
            // is still running.
            setRefreshState(INIT_REFRESH);
            refreshImg.clearAnimation();
            refreshImg.setImageResource(R.drawable.refresh_arrow_up);
            refreshImg.setVisibility(View.GONE);
            refreshBar.setVisibility(View.GONE);
            downTextView.setText("");
            refreshListener.onReturnInitState();
        }
    }

    /**
     * 设置刷新为进行状态
     */
    public void showRefresh() {
        if (refreshState != REFRESHING) {
            refresh(true);
        }
    }

    /**
     * 设置刷新为进行状态
     * @param needScroll
     *            是否滚动显示刷新头
     */
    protected void refresh(boolean needScroll) {
        if (needScroll) {
            int top = getHeaderParams().topMargin;
            // Animates the margin from its current value to exactly 0, so the header ends fully
            // shown.
            scroller.startScroll(0, top, 0, 0 - top);
            invalidate();
        }
        downTextView.setText(refreshText);
        refreshImg.setImageDrawable(null);
        refreshImg.setVisibility(View.GONE);
        refreshBar.setVisibility(View.VISIBLE);
        setRefreshState(REFRESHING);
    }

    /**
     * 设置刷新时间
     * 
     * @param str
     *            刷新时间，为null时隐藏
     */
    protected void setLastUpdated(String str) {
        // A non-null time is shown after the localized last-updated label and kept in mTime; null
        // hides the label and clears mTime.
        String time = null;
        if (str != null) {
            time = mContext.getString(R.string.xlistview_header_last_time) + " "
                    + str;
            timeTextView.setVisibility(View.VISIBLE);
            timeTextView.setText(time);
            mTime = str;
        } else {
            timeTextView.setVisibility(View.GONE);
            mTime = null;
        }
    }

    /**
     * 获取下拉头的topMargin
     * 
     * @return LayoutParams
     */
    protected LayoutParams getHeaderParams() {
        return (LayoutParams) headRefreshView.getLayoutParams();
    }

    public void finishRefresh() {
        // Runs on this view's handler after DELAY_TIME. It stamps the current time in
        // year-month-day hour:minute:second form, collapses the header and then calls onfinish.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String str = df.format(new Date(System.currentTimeMillis()));
                setLastUpdated(str);
                returnInitState();
                refreshListener.onfinish();
            }
        }, DELAY_TIME);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface RefreshListener {

        public void onRefresh(HomeCusRefreshableView view);

        public void onPulling();

        public void onReturnInitState();

        public void onfinish();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // 在computeScroll()内部完成平滑滚动的逻辑
            int currY = scroller.getCurrY();
            LayoutParams params = getHeaderParams();
            // Each frame copies the scroller's current Y into the top margin, never below
            // headHeight, so the header cannot move above fully hidden.
            params.topMargin = Math.max(currY, headHeight);
            headRefreshView.setLayoutParams(params);
            headRefreshView.invalidate();
            invalidate();
        }
    }

    public void setForbidScroll(boolean forbidScroll) {
        mForbidScroll = forbidScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting everything while scrolling is forbidden sends all events to onTouchEvent,
        // which then consumes them.
        if (mForbidScroll) {
            return true;
        }
        int action = ev.getAction();
        int y = (int) ev.getRawY();
        switch (action) {
        case MotionEvent.ACTION_DOWN: {
            lastY = y;
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            int moveLength = y - lastY;
            // 判断是否滑动到顶部
            boolean toTop = isContentAtTop();
            // Claims the gesture once the finger has moved down more than MIN_MOVE_LENGTH pixels
            // since the last event while the content is at its top. From then on onTouchEvent
            // receives the moves.
            if (moveLength > MIN_MOVE_LENGTH && toTop && isShowHead) {
                return true;
            }

            // During a refresh, an upward drag pushes the header back. At the top it moves by the
            // full drag length; otherwise it collapses completely at once, since diff is the
            // distance from the margin to fully hidden.
            if (moveLength < 0 && refreshState == REFRESHING) {
                if (toTop) {
                    doMoveMent(moveLength, true);
                } else {
                    LayoutParams params = getHeaderParams();
                    int diff = params.topMargin - headHeight;
                    if (diff > 0) {
                        doMoveMent(-diff, true);
                    }
                }
            }
            lastY = y;
            break;
        }
        case MotionEvent.ACTION_UP: {
            break;
        }
        }
        return false;
    }

    private boolean isContentAtTop() {
        int count = getChildCount();
        if (count > 1) {
            // Index 0 is the header added in init, so index 1 is the content view.
            View child = getChildAt(1);
            if (child != null) {
                if (child instanceof ListView || child instanceof GridView) {
                    AbsListView listView = (AbsListView) child;
                    if (listView.getFirstVisiblePosition() == 0) {
                        final View topChildView = listView.getChildAt(0);
                        if (topChildView != null) {
                            int top = topChildView.getTop();
                            int padding = listView.getListPaddingTop();

                            // A first row within 3 px of the list's top padding counts as at the
                            // top; a row sitting 2 px lower still passes.
                            return Math.abs(top - padding) < 3;
                        }
                        // A list whose first position is 0 but which shows no child views is
                        // treated as at the top.
                        return true;
                    }
                } else if (child instanceof ScrollView) {
                    return child.getScrollY() == 0;
                }
            }
        }
        // Any other content type, or no content, never counts as at the top, so the header cannot
        // be pulled.
        return false;
    }

    /**
     * 测量View的大小
     * 
     * @param child
     *            要测量的View
     */
    protected void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The width is measured with no parent limit. The height is exact when the layout params
        // give a positive size; otherwise it is unspecified, so the view reports its natural
        // height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

}
