package com.solverex.seller.widget.chart;

/**
 * One point of a line: x is its index, y its value; status and time are carried for callers.
 */
public class PointValue {
    private final float x;
    private final float y;
    /**
     * Status and time have no getters, so nothing outside this class reads them.
     */
    private int status;
    private String time;

    public PointValue(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
