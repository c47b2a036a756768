/*
 * Result of a wear channel write: success, or the exception that stopped it.
 */
package de.talnolor.net;

public interface SessionCallback {

    void onSuccess();

    void onError(Exception e);
}
