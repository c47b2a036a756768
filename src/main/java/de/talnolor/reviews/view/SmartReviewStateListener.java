/*
 * Callback that receives the new state whenever a review prompt view changes state.
 */
package de.talnolor.reviews.view;

public interface SmartReviewStateListener {

    void onStateChanged(int state);
}
