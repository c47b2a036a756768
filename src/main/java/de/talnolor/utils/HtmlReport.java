/*
 * Produces a summary holding only the car options, which the inherited appendCarOptions writes
 * into a new StringBuilder on each buildSummary call.
 */
package de.talnolor.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import de.talnolor.data.request2.JourneyRequest;

public class HtmlReport extends TripOptionsSummary {

    public HtmlReport(Context context, JourneyRequest request) {
        super(context, request);
    }

    @NonNull
    @Override
    protected String buildSummary() {
        StringBuilder sb = new StringBuilder();
        appendCarOptions(sb);
        return sb.toString();
    }

}
