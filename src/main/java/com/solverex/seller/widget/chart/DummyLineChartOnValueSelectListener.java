package com.solverex.seller.widget.chart;

/**
 * Listener that ignores selections; the chart's default until one is set.
 */
public class DummyLineChartOnValueSelectListener implements LineChartOnValueSelectListener {

    /**
     * Both callbacks do nothing, so selections are simply dropped.
     */
    @Override
    public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
    }

    @Override
    public void onValueDeselected() {
    }
}
