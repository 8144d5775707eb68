package com.solverex.seller.widget.chart;

/**
 * Data a chart view draws; LineChartData is the only kind.
 */
public interface ChartData {
}
