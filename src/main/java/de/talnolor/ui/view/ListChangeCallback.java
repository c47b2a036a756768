/*
 * Notified of a full reset or of a changed range given by start and length.
 */
package de.talnolor.ui.view;

public interface ListChangeCallback {
    void onReset();

    void onRangeChanged(int start, int length);
}
