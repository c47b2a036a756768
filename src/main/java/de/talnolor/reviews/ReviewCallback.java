/*
 * Notified once the last review dialog has been answered.
 */
package de.talnolor.reviews;

public interface ReviewCallback {
    void onComplete();
}
