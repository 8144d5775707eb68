package com.solverex.seller.widget.chart;

import android.graphics.Color;

import java.util.List;

/**
 * One line's points and how the renderer draws them.
 */
public class Line {
    /**
     * The list is held as given, not copied. The renderer reads it again on every draw and touch.
     */
    private final List<PointValue> values;
    int color = Color.DKGRAY;
    ValueShape shape = ValueShape.CIRCLE;
    boolean cubic;
    boolean filled;
    boolean hasLabels;
    boolean hasLabelsOnlyForSelected;
    boolean hasLines = true;
    boolean hasPoints = true;
    boolean doubleValue;

    public Line(List<PointValue> values) {
        this.values = values;
    }

    public List<PointValue> getValues() {
        return values;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setShape(ValueShape shape) {
        this.shape = shape;
    }

    /**
     * Cubic lines bend through each point with level tangents instead of straight segments.
     */
    public void setCubic(boolean cubic) {
        this.cubic = cubic;
    }

    /**
     * Fills the area between the line and the chart's base value.
     */
    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public void setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
    }

    /**
     * Draws a label only on the point that a touch selected, even when hasLabels is off.
     */
    public void setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
    }

    public void setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
    }

    public void setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
    }

    /**
     * Marks a line of double-value mode, which LineChartView draws filled and without lines.
     */
    public void setDoubleValue(boolean doubleValue) {
        this.doubleValue = doubleValue;
    }
}
