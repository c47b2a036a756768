/*
 * Produces a summary holding only the bike options, which the inherited appendBikeOptions writes
 * into a fresh StringBuilder on each buildSummary call.
 */
package de.talnolor.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import de.talnolor.data.request2.JourneyRequest;

public class TextReport extends TripOptionsSummary {

    public TextReport(Context context, JourneyRequest request) {
        super(context, request);
    }

    @NonNull
    @Override
    protected String buildSummary() {
        StringBuilder sb = new StringBuilder();
        appendBikeOptions(sb);
        return sb.toString();
    }

}
