package com.solverex.seller.widget.chart;

/**
 * Callback interface; the Viewport argument is the newly current visible area.
 */
public interface ViewportChangeListener {
    /**
     * Method called when current viewport was changed
     */
    public void onViewportChanged(Viewport newViewport);
}
