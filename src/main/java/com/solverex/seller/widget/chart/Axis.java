package com.solverex.seller.widget.chart;

/**
 * A chart axis; the renderer draws grid lines across the chart for a left axis that has lines.
 */
public class Axis {
    boolean hasLines;
    String name;

    /**
     * Returns this, so calls can be chained while building an axis.
     */
    public Axis setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public void setName(String name) {
        this.name = name;
    }
}
