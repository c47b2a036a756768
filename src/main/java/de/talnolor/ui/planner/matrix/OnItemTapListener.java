/*
 * Receives the clamped column index when MatrixGestureListener detects a single tap on a column.
 */
package de.talnolor.ui.planner.matrix;

public interface OnItemTapListener
{
    void onItemTap(int connectionIndex);
}
