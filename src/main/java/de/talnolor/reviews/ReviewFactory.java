package de.talnolor.reviews;

import de.talnolor.app.AppConfig;

/**
 * Central factory instance for creating objects for the (Smart)Review process
 */
@SuppressWarnings("UnusedDeclaration")
public class ReviewFactory {

    //
    // UTILITY METHODS
    //

    public static ReviewRules createRules() {
        // Both factories read SMARTREVIEW_ENABLED, default off; when off, the rules never prompt
        // and the store never records.
        return (AppConfig.getInstance().getBoolean("SMARTREVIEW_ENABLED", false)) ? new StandardReviewRules() : new DisabledReviewRules();
    }

    public static EventStore createEventStore() {
        return (AppConfig.getInstance().getBoolean("SMARTREVIEW_ENABLED", false)) ? new StandardEventStore() : new DisabledEventStore();
    }

}
