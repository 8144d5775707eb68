package com.solverex.seller.widget.chart;

/**
 * Told which point a touch selected, or that a touch selected none.
 */
public interface LineChartOnValueSelectListener extends OnValueDeselectListener {

    /**
     * lineIndex is the line's place in the chart data, pointIndex the point's place in that line.
     */
    public void onValueSelected(int lineIndex, int pointIndex, PointValue value);
}
