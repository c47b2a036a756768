/*
 * Callback interface; RequestProfileStorage calls getRequest after each save or remove.
 */
package de.talnolor.cache;

public interface RequestProfileListener {
    void getRequest();
}
