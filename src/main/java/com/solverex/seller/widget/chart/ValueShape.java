package com.solverex.seller.widget.chart;

/**
 * Shapes used to draw points on line chart.
 */
public enum ValueShape {
	/**
	 * LineChartView applies one shape to all of the lines it builds.
	 */
	CIRCLE, SQUARE, DIAMOND;
}
