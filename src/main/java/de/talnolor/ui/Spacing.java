package de.talnolor.ui;

/**
 * The four sides of a padding, margin or translation, as first seen on a view.
 */
class Spacing {
    final int left;
    final int top;
    final int right;
    final int bottom;

    Spacing(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
