/*
 * Receives a title and a message as two strings.
 */
package de.talnolor.android;

public interface PairConsumer {

    void accept(String title, String message);

}
