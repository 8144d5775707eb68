/*
 * Draws the line chart held by the provider and finds the point nearest a touch. Both use the same
 * mapping from the chart's current viewport onto its padded content area. AbstractChartView calls
 * draw from onDraw and selectValue on a press. The indices that selectValue stores in
 * selectedValue are read back by draw to enlarge and recolor that point, and the view clears them
 * when data changes. draw paints in a fixed order, so later layers sit on top: grid, base lines,
 * filled areas, line strokes, points with labels, then mid values. Both entry points return early
 * while there is no data or the viewport has no positive width and height.
 */
package com.solverex.seller.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.SparseArray;

/**
 * Draws the current viewport of the provider's line chart data into the chart's content area
 * (the view less its padding): grid, base lines, filled areas, lines, points, labels and the
 * mid values, and finds the point nearest to a touch.
 */
public class LineChartRenderer {
    /**
     * Count of evenly spaced grid lines, including the ones at the viewport's bottom and top.
     */
    private static final int GRID_LINES = 5;
    private final AbstractChartView chart;
    private final LineChartDataProvider provider;
    private final float density;
    /**
     * Shared by grid, base lines, areas, strokes and points. Each step sets the style, color and
     * width it needs before drawing, so the order of those setters matters.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SelectedValue selectedValue = new SelectedValue();
    private SparseArray<Float> midValues;

    public LineChartRenderer(Context context, AbstractChartView chart, LineChartDataProvider provider) {
        this.chart = chart;
        this.provider = provider;
        // Density converts dp sizes to pixels: 10dp text, 1dp grid and 2dp line strokes, a 4dp
        // point radius and a 24dp touch radius.
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public SelectedValue getSelectedValue() {
        return selectedValue;
    }

    /**
     * Values drawn as text at their point index (key) and height (value); null draws none.
     */
    public void setMidValues(SparseArray<Float> midValues) {
        this.midValues = midValues;
        chart.invalidate();
    }

    /**
     * Selects the point nearest to (x, y) within a touch radius, or clears the selection.
     */
    public void selectValue(float x, float y) {
        // Cleared first, so a press that hits no point, or comes with no data or an empty
        // viewport, ends with nothing selected.
        selectedValue.clear();
        LineChartData data = provider.getLineChartData();
        Viewport v = chart.getCurrentViewport();
        // A zero width or height would make pixelX or pixelY divide by zero.
        if (data == null || v.right <= v.left || v.top <= v.bottom) {
            return;
        }
        // Squared touch radius, compared with squared distances so no square root is needed. At
        // density 2 the radius is 48 px and the limit is 2304.
        float nearest = 24 * density * 24 * density;
        for (int i = 0; i < data.getLines().size(); i++) {
            Line line = data.getLines().get(i);
            for (int k = 0; k < line.getValues().size(); k++) {
                PointValue p = line.getValues().get(k);
                float dx = pixelX(v, p.getX()) - x;
                float dy = pixelY(v, p.getY()) - y;
                // With <= a point at equal distance replaces the earlier match, so ties go to the
                // later line or the later point in the same line.
                if (dx * dx + dy * dy <= nearest) {
                    nearest = dx * dx + dy * dy;
                    selectedValue.set(i, k);
                }
            }
        }
    }

    public void draw(Canvas canvas) {
        LineChartData data = provider.getLineChartData();
        Viewport v = chart.getCurrentViewport();
        if (data == null || v.right <= v.left || v.top <= v.bottom) {
            return;
        }
        canvas.save();
        // Clipping to the content area keeps points and lines outside the viewport off the
        // padding, and restore at the end undoes the clip.
        canvas.clipRect(chart.getPaddingLeft(), chart.getPaddingTop(),
                chart.getWidth() - chart.getPaddingRight(), chart.getHeight() - chart.getPaddingBottom());
        paint.setStrokeWidth(density);
        paint.setStyle(Paint.Style.STROKE);
        if (data.axisYLeft != null && data.axisYLeft.hasLines) {
            paint.setColor(Color.LTGRAY);
            for (int i = 0; i < GRID_LINES; i++) {
                // With bottom 0 and top 100 the lines fall at 0, 25, 50, 75 and 100.
                drawHorizontal(canvas, v, v.bottom + (v.top - v.bottom) * i / (GRID_LINES - 1));
            }
        }
        if (data.baseLineList != null) {
            paint.setColor(Color.GRAY);
            for (Float value : data.baseLineList) {
                drawHorizontal(canvas, v, value);
            }
        }
        // The base value is clamped into the viewport. With bottom 0, top 10 and a base of
        // negative infinity, areas reach the content area's bottom edge.
        float baseY = pixelY(v, Math.max(v.bottom, Math.min(v.top, data.baseValue)));
        float radius = 4 * density;
        for (int i = 0; i < data.getLines().size(); i++) {
            Line line = data.getLines().get(i);
            // Empty lines are skipped because the path and the area need a first and a last point.
            if (line.getValues().isEmpty()) {
                continue;
            }
            Path path = linePath(v, line);
            if (line.filled) {
                // A copy of the line path is closed along baseY: down from the last point, across
                // to the first point's x, then back up to the first point.
                Path area = new Path(path);
                area.lineTo(pixelX(v, line.getValues().get(line.getValues().size() - 1).getX()), baseY);
                area.lineTo(pixelX(v, line.getValues().get(0).getX()), baseY);
                area.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(line.color);
                // This must follow setColor, because setColor also sets alpha. 64 of 255 gives
                // about a quarter opacity.
                paint.setAlpha(64);
                canvas.drawPath(area, paint);
            }
            // Resetting the color restores full opacity after the translucent fill.
            paint.setColor(line.color);
            if (line.hasLines) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2 * density);
                canvas.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            for (int k = 0; k < line.getValues().size(); k++) {
                PointValue p = line.getValues().get(k);
                float x = pixelX(v, p.getX());
                float y = pixelY(v, p.getY());
                boolean selected = selectedValue.getFirstIndex() == i && selectedValue.getSecondIndex() == k;
                // A selected point is drawn even on a line without points, at 1.5 times the radius
                // (6dp).
                if (line.hasPoints || selected) {
                    paint.setColor(selected ? LineChartView.SELECTED_POINT_COLOR : line.color);
                    drawPoint(canvas, line.shape, x, y, selected ? radius * 1.5f : radius);
                }
                if (line.hasLabels || (line.hasLabelsOnlyForSelected && selected)) {
                    textPaint.setColor(line.color);
                    // The label sits two radii (8dp) above the point's center and prints the float
                    // value, e.g. 4.0.
                    canvas.drawText(String.valueOf(p.getY()), x, y - 2 * radius, textPaint);
                }
            }
        }
        if (midValues != null) {
            textPaint.setColor(Color.DKGRAY);
            for (int i = 0; i < midValues.size(); i++) {
                // Each key is used as the x value and each value as the y value.
                float y = pixelY(v, midValues.valueAt(i));
                canvas.drawText(String.valueOf(midValues.valueAt(i)), pixelX(v, midValues.keyAt(i)), y - 2 * radius, textPaint);
            }
        }
        canvas.restore();
    }

    private Path linePath(Viewport v, Line line) {
        Path path = new Path();
        float lastX = 0;
        float lastY = 0;
        for (int k = 0; k < line.getValues().size(); k++) {
            float x = pixelX(v, line.getValues().get(k).getX());
            float y = pixelY(v, line.getValues().get(k).getY());
            if (k == 0) {
                path.moveTo(x, y);
            } else if (line.cubic) {
                // Level tangents at each point make a smooth curve through all of them.
                path.cubicTo((lastX + x) / 2, lastY, (lastX + x) / 2, y, x, y);
            } else {
                path.lineTo(x, y);
            }
            lastX = x;
            lastY = y;
        }
        return path;
    }

    /**
     * Spans the full content width, using whatever color and stroke the caller last set on paint.
     */
    private void drawHorizontal(Canvas canvas, Viewport v, float value) {
        float y = pixelY(v, value);
        canvas.drawLine(chart.getPaddingLeft(), y, chart.getWidth() - chart.getPaddingRight(), y, paint);
    }

    private void drawPoint(Canvas canvas, ValueShape shape, float x, float y, float r) {
        // Any other shape, null included, is drawn as a circle.
        if (shape == ValueShape.SQUARE) {
            canvas.drawRect(x - r, y - r, x + r, y + r, paint);
        } else if (shape == ValueShape.DIAMOND) {
            Path diamond = new Path();
            diamond.moveTo(x, y - r);
            diamond.lineTo(x + r, y);
            diamond.lineTo(x, y + r);
            diamond.lineTo(x - r, y);
            diamond.close();
            canvas.drawPath(diamond, paint);
        } else {
            canvas.drawCircle(x, y, r, paint);
        }
    }

    private float pixelX(Viewport v, float x) {
        float width = chart.getWidth() - chart.getPaddingLeft() - chart.getPaddingRight();
        // With left padding 10, content width 200 and a viewport from 0 to 4, x = 1 maps to 10 + 1
        // * 200 / 4 = 60.
        return chart.getPaddingLeft() + (x - v.left) * width / (v.right - v.left);
    }

    private float pixelY(Viewport v, float y) {
        float height = chart.getHeight() - chart.getPaddingTop() - chart.getPaddingBottom();
        // Y is flipped so bottom sits on the content's bottom edge. With a 100 px view, no padding
        // and a viewport from 0 to 10, y = 2.5 maps to 100 - 25 = 75.
        return chart.getHeight() - chart.getPaddingBottom() - (y - v.bottom) * height / (v.top - v.bottom);
    }
}
