package de.talnolor.ui.feedback;

import java.util.List;

/**
 * Keeps passenger ratings by line name and loads them in the background.
 */
interface RatingStorage {

    void addRating(FeedbackItem rating);

    /**
     * Loads the ratings of one line.
     */
    void loadRatings(RatingsCallback callback, String name);

    /**
     * Loads the ratings of several lines together.
     */
    void loadRatings(RatingsCallback callback, List<String> names);
}
