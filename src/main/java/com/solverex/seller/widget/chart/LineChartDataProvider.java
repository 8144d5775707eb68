package com.solverex.seller.widget.chart;

/**
 * Holds the line chart data that the renderer draws.
 */
public interface LineChartDataProvider {

    /**
     * May return null. The renderer then draws nothing and selects nothing.
     */
    public LineChartData getLineChartData();

    public void setLineChartData(LineChartData data);
}
