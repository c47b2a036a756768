/*
 * Receives any number of string values in one callback.
 */
package de.talnolor.ui.view;

public interface StringsCallback {
    void onValues(String... values);
}
