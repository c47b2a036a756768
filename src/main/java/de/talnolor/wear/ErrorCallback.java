/*
 * Declares the two failure outcomes shared by the wearable callback interfaces.
 */
package de.talnolor.wear;

interface ErrorCallback
{
    void onUnavailable();
    void onError(String error);
}
