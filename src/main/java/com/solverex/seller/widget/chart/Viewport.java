package com.solverex.seller.widget.chart;

/**
 * A range of chart values: x from left to right, y from bottom to top.
 */
public class Viewport {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public Viewport() {
    }

    public Viewport(Viewport v) {
        left = v.left;
        top = v.top;
        right = v.right;
        bottom = v.bottom;
    }

    /**
     * Keeps left and narrows the width to the given share of it (0..1).
     */
    public void previewX(float share) {
        // For example, left 0, right 10 and share 0.5 give right 5. A share above 1 widens the
        // range instead.
        right = left + (right - left) * share;
    }
}
