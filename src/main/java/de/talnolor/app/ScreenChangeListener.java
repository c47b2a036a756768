/*
 * Callback taking the new screen's name and the name of its stack.
 */
package de.talnolor.app;

public interface ScreenChangeListener {
    void onScreenChanged(String screen, String stackName);
}
