/*
 * Notified with an ExpandView and whether it is now expanded.
 */
package de.talnolor.ui.view;

public interface ExpandListener {
    void onExpandChanged(ExpandView view, boolean expand);
}
