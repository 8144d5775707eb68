package com.solverex.seller.widget.chart;

/**
 * The selected point as a line index and a point index within that line; -1 when none is.
 */
public class SelectedValue {
    private int firstIndex = -1;
    private int secondIndex = -1;

    public void set(int firstIndex, int secondIndex) {
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }

    public void clear() {
        set(-1, -1);
    }

    /**
     * Both indexes must be non-negative. clear sets -1, which never matches a real line or point
     * index.
     */
    public boolean isSet() {
        return firstIndex >= 0 && secondIndex >= 0;
    }

    public int getFirstIndex() {
        return firstIndex;
    }

    public int getSecondIndex() {
        return secondIndex;
    }
}
