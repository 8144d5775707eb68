/*
 * Holds one chart sample: value, virtual flag, status and time.
 */
package com.solverex.seller.widget.chart;

public class PointUnit {
	public float pointValue;
	public boolean isVirtualNum; // 虚拟点，折线图使用
	public int status;
	public String time; // 时间戳
}
