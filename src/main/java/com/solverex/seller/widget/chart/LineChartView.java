/*
 * Turns lists of PointUnit series into line chart data, one styled Line per series, and fits the
 * visible range to them. generateData builds the lines, axes and baselines, installs them through
 * setLineChartData, then passes the computed extents to setAxisValue, which stores them and
 * applies them in resetAxis. setDoubleValue, setHasAxes and setHasAxesX only store flags, so they
 * take effect at the next generateData call. callTouchListener maps the renderer's selection back
 * to a point and reports it to the listener.
 */
package com.solverex.seller.widget.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.solverex.seller.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class LineChartView extends AbstractChartView implements LineChartDataProvider {
    private static final String TAG = "LineChartView";
    protected LineChartData data;
    /**
     * Starts as a do-nothing listener and setOnValueTouchListener ignores null, so
     * callTouchListener can call it without a null check.
     */
    protected LineChartOnValueSelectListener onValueTouchListener = new DummyLineChartOnValueSelectListener();
    private LineChartRenderer mLineChartRenderer;
    private int mMaxNumberOfPoints;

    public static final int LINE_COLOR_1 = Color.parseColor("#c232ff");
    public static final int LINE_COLOR_2 = Color.parseColor("#e6c862");
    public static final int LINE_COLOR_3 = Color.parseColor("#05e6c4");
    public static final int SELECTED_POINT_COLOR = Color.parseColor("#ff7800");

    /**
     * Indexed by series position in generateData, so it needs at least as many colors as there are
     * series.
     */
    public int[] LINE_COLORS = {LINE_COLOR_1, LINE_COLOR_2, LINE_COLOR_3};

    private boolean hasAxes = true;
    private boolean hasAxesX = true;
    private boolean hasAxesNames = false;
    private boolean hasLines = true;
    private boolean hasPoints = true;
    private ValueShape shape = ValueShape.CIRCLE;
    private boolean isFilled = false;
    private boolean hasLabels = false;
    private boolean isCubic = false;
    private boolean hasLabelForSelected = false;

    private float mXMax;//是当前最大的点值,x轴最大值
    private float mYmin;//y轴最小值
    private float mYMax;//Y轴最大值

    /**
     * When true, series are drawn filled without lines, and resetAxis turns zoom off instead of
     * limiting the window to 30 points.
     */
    private boolean mIsDoubleValue = false;

    public LineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public LineChartView(Context context) {
        this(context, null, 0);
        init(context);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }

    private void init(Context context){
        // In the layout editor no renderer or dummy data is created, so mLineChartRenderer stays
        // null there.
        if(isInEditMode()){
            return;
        }
        mLineChartRenderer = new LineChartRenderer(context, this, this);
        setChartRenderer(mLineChartRenderer);
        setLineChartData(LineChartData.generateDummyData());
    }

    @Override
    public LineChartData getLineChartData() {
        return data;
    }

    @Override
    public void setLineChartData(LineChartData data) {
        // Null falls back to dummy data, so data is never null after this call.
        if (null == data) {
            this.data = LineChartData.generateDummyData();
        } else {
            this.data = data;
        }

        super.onChartDataChange();
    }

    @Override
    public ChartData getChartData() {
        return data;
    }

    @Override
    public void callTouchListener() {
        SelectedValue selectedValue = chartRenderer.getSelectedValue();

        // The first index picks the line and the second picks the point within that line.
        if (selectedValue.isSet()) {
            Line line = data.getLines().get(selectedValue.getFirstIndex());
            PointValue point = line.getValues().get(selectedValue.getSecondIndex());
            onValueTouchListener.onValueSelected(selectedValue.getFirstIndex(), selectedValue.getSecondIndex(), point);
        } else {
            onValueTouchListener.onValueDeselected();
        }
    }

    public LineChartOnValueSelectListener getOnValueTouchListener() {
        return onValueTouchListener;
    }

    public void setOnValueTouchListener(LineChartOnValueSelectListener touchListener) {
        if (null != touchListener) {
            this.onValueTouchListener = touchListener;
        }
    }

    private void resetAxis() {
        // Keeps the other viewport settings but spans x from 0 to mXMax and y from mYmin to mYMax.
        Viewport v = new Viewport(getMaximumViewport());
        v.bottom = mYmin;
        v.top = mYMax;
        v.left = 0;
        v.right = mXMax;
        setMaximumViewport(v);
        if (!mIsDoubleValue) {
            // show at most 30 points at once, scrolled to the right end
            Viewport maxViewport = new Viewport(getMaximumViewport());
            Viewport currentViewport = new Viewport(getMaximumViewport());
            // Example: 90 points give 30/90 ≈ 0.33, and 20 points (or none) give 1, the whole range.
            float percent = mMaxNumberOfPoints > 30 ? 30f / mMaxNumberOfPoints : 1;
            maxViewport.previewX(percent > 1 ? 1 : percent);
            // Puts the left edge that many units before the right edge, so the window opens on the
            // latest points.
            currentViewport.left = currentViewport.right - maxViewport.right;
            setCurrentViewport(currentViewport);
            setZoomType(ZoomType.HORIZONTAL);
            setZoomEnabled(true);
        } else {
            setZoomEnabled(false);
        }
    }

    public void setHasAxesX(boolean hasAxesX) {
        this.hasAxesX = hasAxesX;
    }

    public void setHasAxes(boolean hasAxes){
        this.hasAxes = hasAxes;
    }

    public void setDoubleValue(boolean isDoubleValue) {
        this.mIsDoubleValue = isDoubleValue;
    }

    public void setLineColors(int[] colors) {
        LINE_COLORS = colors;
    }

    public void generateData(ArrayList<ArrayList<PointUnit>> lists, ArrayList<Float> baseLineVals) {

        // Reset on each call so the count reflects only this data set.
        mMaxNumberOfPoints = 0;

        isFilled = mIsDoubleValue;
        hasLines = !mIsDoubleValue;
        int numberLines = lists.size();
        List<Line> lines = new ArrayList<Line>();
        float maxX = 0;
        float maxY = 0;
        float minY = 0;
        for (int i = 0; i < numberLines; ++i) {
            ArrayList<PointUnit> lineDataList = lists.get(i);
            int numValues = lineDataList.size();
            // x coordinates are point indices, so maxX is the longest series' length; series of 5
            // and 8 points give 8.
            if (numValues > maxX) {
                maxX = numValues;
            }
            if (numValues > mMaxNumberOfPoints) {
                mMaxNumberOfPoints = numValues;
            }
            List<PointValue> values = new ArrayList<PointValue>();
            for (int k = 0; k < numValues; ++k) {
                PointUnit pointUnit = lineDataList.get(k);
                // Virtual points are drawn 0.1 lower, but the extents below use the raw value.
                float value = pointUnit.isVirtualNum ? pointUnit.pointValue-0.1f : pointUnit.pointValue;
                PointValue pointValue = new PointValue(k, value);
                pointValue.setStatus(pointUnit.status);
                pointValue.setTime(pointUnit.time);
                values.add(pointValue);
                // maxY already holds 5 of headroom, so values 10 then 12 leave it at 15, because
                // 12 is not above 15. Since it starts at 0, data that is all negative keeps a top
                // of 0.
                if (pointUnit.pointValue > maxY) {
                    maxY = pointUnit.pointValue + 5;
                }

                // Seeds the minimum from the first point of the first series; if that series is
                // empty, the seed stays 0 and the minimum can't rise above 0.
                if (i == 0 && k == 0) {
                    minY = pointUnit.pointValue;
                }

                if (pointUnit.pointValue < minY) {
                    minY = pointUnit.pointValue;
                }
            }

            Line line = new Line(values);
            line.setColor(LINE_COLORS[i]);
            line.setShape(shape);
            line.setCubic(isCubic);
            line.setFilled(isFilled);
            line.setHasLabels(hasLabels);
            line.setHasLabelsOnlyForSelected(hasLabelForSelected);
            line.setHasLines(hasLines);
            line.setHasPoints(hasPoints);
            line.setDoubleValue(mIsDoubleValue);
            lines.add(line);
        }

        data = new LineChartData(lines);

        if (hasAxes) {
            Axis axisX = new Axis();
            Axis axisY = new Axis().setHasLines(true);
            if (hasAxesNames) {
                axisX.setName("Axis X");
                axisY.setName("Axis Y");
            }

            if (hasAxesX) {
                data.setAxisXBottom(axisX);
            } else {
                data.setAxisXBottom(null);
            }

            data.setAxisYLeft(axisY);
        } else {
            data.setAxisXBottom(null);
            data.setAxisYLeft(null);
        }
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        data.setBaseLineList(baseLineVals);

        // Data is installed before setAxisValue, so the viewport computed here is applied after
        // the new data.
        setLineChartData(data);

        float newY = minY;
        // Only the first baseline can lower the bottom edge: with minY 20 and baseline 15, the
        // bottom is 15, which keeps that baseline in view.
        if (baseLineVals != null && baseLineVals.size() > 0) {
            float temp = baseLineVals.get(0);
            if (temp < newY) {
                newY = temp;
            }
        }

        setAxisValue(maxX, newY, maxY);
        AppLogger.logWarning("--fff maxX = " + maxX + " maxY = " + maxY + " minY = " + newY + " mMaxNumberOfPoints = " + mMaxNumberOfPoints);
    }

    private void setAxisValue(float maxX, float minY, float maxY) {
        this.mXMax = maxX;
        this.mYmin = minY;
        this.mYMax = maxY;
        resetAxis();
    }

    public void setMidValues(SparseArray<Float> sparseArray) {
        // Relies on the renderer from init, which is not created in edit mode.
        mLineChartRenderer.setMidValues(sparseArray);
    }
}
