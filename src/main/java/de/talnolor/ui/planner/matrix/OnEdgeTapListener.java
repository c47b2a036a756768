/*
 * Callback with no arguments that MatrixGestureListener invokes for taps in the earlier region.
 */
package de.talnolor.ui.planner.matrix;

public interface OnEdgeTapListener
{
    void onEdgeTap();
}
