package com.solverex.seller.widget.chart;

/**
 * Callback for when a previously selected chart value is cleared.
 */
public interface OnValueDeselectListener {

    /**
     * Method called when value on chart was deselect;
     */
    public void onValueDeselected();

}
