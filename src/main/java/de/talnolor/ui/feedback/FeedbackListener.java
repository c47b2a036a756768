package de.talnolor.ui.feedback;

/**
 * Holds the overall rating that the feedback screen shows and changes.
 */
public interface FeedbackListener {

    float getTotalRating();

    void setTotalRating(float rating);
}
