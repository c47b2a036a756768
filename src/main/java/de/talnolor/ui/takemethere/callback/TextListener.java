/*
 * Receives a selected string; the icon picker calls it with the chosen icon id.
 */
package de.talnolor.ui.takemethere.callback;

public interface TextListener {
    void onTextSelected(String name);
}
