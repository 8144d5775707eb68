/*
 * Draws a vertical picker whose rows come from a WheelViewAdapter, with the current item centred
 * between two lines and its neighbours above and below. Dragging adds up a pixel offset that
 * shifts the drawn rows; each time it passes half a row, the current item steps by one through
 * setCurrentItem, which notifies the listeners, and the offset is rebased. Lifting or cancelling
 * resets the offset, so the rows snap back. Measuring fits the widest item text and five rows.
 */
package com.solverex.seller.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.solverex.seller.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：显示当前项及上下各两项，手指拖动切换当前项，松手后对齐。
 * Every change of the current item, by setCurrentItem or by dragging, is reported to the
 * changing listeners.
 */
public class WheelView extends View {

    /** 可见条目数 */
    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter mAdapter;
    /**
     * Changed only through setCurrentItem, which accepts indexes from 0 to count-1.
     */
    private int mCurrentItem = 0;
    /**
     * Called in the order added; a listener added twice is called twice.
     */
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

    private Paint mTextPaint;
    private Paint mCenterTextPaint;
    private Paint mLinePaint;
    /**
     * Row height of 40dp in pixels; it is also the drag step for switching items and the unit for
     * the measured height.
     */
    private int mItemHeight;

    /** 拖动偏移，正数表示内容向下移动 */
    private float mScrollOffset;
    /**
     * Y of the previous touch event, so each move adds only the distance since then.
     */
    private float mLastY;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(0xff999999);
        mCenterTextPaint = new Paint(mTextPaint);
        mCenterTextPaint.setColor(0xff333333);
        mLinePaint = new Paint();
        mLinePaint.setColor(0xffdddddd);
        mLinePaint.setStrokeWidth(1);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        mAdapter = adapter;
        // Clears any drag offset so the new items are not drawn shifted.
        mScrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Ignored when there is no adapter or the index is outside 0..count-1; otherwise a changed
     * index is reported to the changing listeners.
     */
    public void setCurrentItem(int index) {
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }
        if (index < 0 || index >= mAdapter.getItemsCount()) {
            return;
        }
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            // Listeners run synchronously after mCurrentItem already holds the new index, so
            // getCurrentItem inside them returns newValue.
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getItemsCount(); i++) {
                CharSequence text = mAdapter.getItemText(i);
                if (text != null) {
                    width = Math.max(width, (int) mCenterTextPaint.measureText(text.toString()));
                }
            }
        }
        // Widest text plus padding plus half a row of spare room; with 120px text, 10px padding on
        // each side and 40px rows this gives 160.
        width = Math.max(width + getPaddingLeft() + getPaddingRight() + mItemHeight / 2, getSuggestedMinimumWidth());
        int height = Math.max(mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // 选中区域的上下分隔线
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);
        if (mAdapter == null) {
            return;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative, so this shift puts the text's vertical centre on the row's centre
        // line.
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        // Three rows are drawn on each side, one more than the two visible, so a row sliding in
        // during a drag is already painted.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (index < 0 || index >= mAdapter.getItemsCount()) {
                continue;
            }
            CharSequence text = mAdapter.getItemText(index);
            if (text == null) {
                continue;
            }
            // Row i sits i row heights from the centre, moved by the drag offset.
            float y = centerY + i * mItemHeight + mScrollOffset;
            // Only the row at i = 0 uses the darker centre paint, even while a drag has moved it
            // off the centre.
            canvas.drawText(text.toString(), centerX, y + baselineShift, i == 0 ? mCenterTextPaint : mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without an adapter or items means no later events of that gesture reach
        // this view.
        if (!isEnabled() || mAdapter == null || mAdapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mScrollOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // 拖过半个条目高度就切换当前项
                while (mScrollOffset > mItemHeight / 2f && mCurrentItem > 0) {
                    mScrollOffset -= mItemHeight;
                    setCurrentItem(mCurrentItem - 1);
                }
                while (mScrollOffset < -mItemHeight / 2f && mCurrentItem < mAdapter.getItemsCount() - 1) {
                    mScrollOffset += mItemHeight;
                    setCurrentItem(mCurrentItem + 1);
                }
                // 两端不能继续拖出
                mScrollOffset = Math.max(-mItemHeight / 2f, Math.min(mItemHeight / 2f, mScrollOffset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Jumps straight back to the centred row; the current item keeps whatever the drag
                // last set.
                mScrollOffset = 0;
                invalidate();
                break;
        }
        return true;
    }
}
