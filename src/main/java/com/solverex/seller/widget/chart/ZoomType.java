/*
 * Lists the axes along which chart zoom may act.
 */
package com.solverex.seller.widget.chart;

public enum ZoomType {
	HORIZONTAL, VERTICAL, HORIZONTAL_AND_VERTICAL;
}
