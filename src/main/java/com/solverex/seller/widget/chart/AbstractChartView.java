package com.solverex.seller.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Chart view base: keeps the maximum and current viewport, draws through its renderer, and on a
 * touch selects the nearest point and tells the subclass's listener.
 */
public abstract class AbstractChartView extends View {
    protected LineChartRenderer chartRenderer;
    private Viewport maximumViewport = new Viewport();
    private Viewport currentViewport = new Viewport();
    private ZoomType zoomType = ZoomType.HORIZONTAL_AND_VERTICAL;
    private boolean zoomEnabled = true;

    public AbstractChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract ChartData getChartData();

    /**
     * Tells the listener about the renderer's selected value, or that none is selected.
     */
    public abstract void callTouchListener();

    protected void setChartRenderer(LineChartRenderer renderer) {
        this.chartRenderer = renderer;
        invalidate();
    }

    /**
     * Clears a selection that may not exist in the new data, and redraws.
     */
    protected void onChartDataChange() {
        if (chartRenderer != null) {
            chartRenderer.getSelectedValue().clear();
        }
        invalidate();
    }

    public Viewport getMaximumViewport() {
        return maximumViewport;
    }

    /**
     * Sets the whole value range and brings all of it into view.
     */
    public void setMaximumViewport(Viewport viewport) {
        // This keeps a copy, so later edits to the caller's object leave the range unchanged. The
        // current viewport gets its own separate copy.
        maximumViewport = new Viewport(viewport);
        setCurrentViewport(viewport);
    }

    public Viewport getCurrentViewport() {
        return currentViewport;
    }

    /**
     * Sets the range in view, which the renderer maps onto the view's content area.
     */
    public void setCurrentViewport(Viewport viewport) {
        // This keeps a copy, so editing the caller's object later does not move the view without
        // another call. Nothing is drawn while right <= left or top <= bottom.
        currentViewport = new Viewport(viewport);
        invalidate();
    }

    /**
     * Only stored: the chart does not zoom or scroll by gestures.
     */
    public void setZoomType(ZoomType zoomType) {
        this.zoomType = zoomType;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (chartRenderer != null) {
            chartRenderer.draw(canvas);
        }
    }

    /**
     * A press selects the point nearest to it (or none); the release reports the selection.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a renderer there is nothing to select, so the view's default touch handling
        // applies.
        if (chartRenderer == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The point is selected on press, so it is drawn highlighted while the finger is still
            // down.
            chartRenderer.selectValue(event.getX(), event.getY());
            invalidate();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            callTouchListener();
        }
        // Consuming every event keeps the gesture coming to this view, so the ACTION_UP that
        // reports the selection arrives.
        return true;
    }
}
