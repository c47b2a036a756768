package de.talnolor.ui.planner.matrix;

public interface OnLaterTapListener
{
    /**
     * Called for a tap on the later corner of the header column.
     */
    void onLaterTap();
}
