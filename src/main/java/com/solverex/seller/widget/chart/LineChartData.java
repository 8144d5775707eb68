package com.solverex.seller.widget.chart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The lines of a line chart with its axes, base value and horizontal base lines.
 */
public class LineChartData implements ChartData {
    /**
     * Held as given. The order of the lines sets the line index reported when a point is selected.
     */
    private final List<Line> lines;
    Axis axisXBottom;
    Axis axisYLeft;
    /**
     * Defaults to 0, so filled lines reach down to zero unless this is set. The renderer clamps it
     * to the viewport.
     */
    float baseValue;
    ArrayList<Float> baseLineList;

    public LineChartData(List<Line> lines) {
        this.lines = lines;
    }

    /**
     * Placeholder of one short line that the view holds until real data is set (no range is in
     * view before that).
     */
    public static LineChartData generateDummyData() {
        List<PointValue> values = Arrays.asList(new PointValue(0, 2), new PointValue(1, 4),
                new PointValue(2, 3), new PointValue(3, 4));
        // Wrapped in an ArrayList so lines can be added or removed later. The list from
        // Arrays.asList is fixed-size.
        return new LineChartData(new ArrayList<Line>(Arrays.asList(new Line(values))));
    }

    public List<Line> getLines() {
        return lines;
    }

    public void setAxisXBottom(Axis axisXBottom) {
        this.axisXBottom = axisXBottom;
    }

    public void setAxisYLeft(Axis axisYLeft) {
        this.axisYLeft = axisYLeft;
    }

    /**
     * Value that filled areas reach down to; below the viewport's bottom (e.g. negative infinity)
     * they reach the bottom.
     */
    public void setBaseValue(float baseValue) {
        this.baseValue = baseValue;
    }

    /**
     * Values at which horizontal base lines are drawn; null draws none.
     */
    public void setBaseLineList(ArrayList<Float> baseLineList) {
        this.baseLineList = baseLineList;
    }
}
