/*
 * Callback interface with one method that takes a single int value.
 */
package de.talnolor.ui.view;

public interface DurationChangeListener {
    void onChanged(int min);
}
