/*
 * Narrows the inherited trip-options summary so that it contains only the anti-via stops added by
 * appendAntiViaStops; every other option is left out.
 */
package de.talnolor.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.data.request2.JourneyRequest;

public class TextDescriptor extends TripOptionsSummary {

    public TextDescriptor(Context context, JourneyRequest request) {
        super(context, request);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NonNull
    protected String buildSummary() {
        StringBuilder description = new StringBuilder();
        appendAntiViaStops(description);
        return description.toString();
    }

}
