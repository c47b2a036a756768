/*
 * Produces a summary text for a journey request made only of the option texts appended by the
 * inherited appendOptions.
 */
package de.talnolor.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.data.request2.JourneyRequest;

public class TextContent extends TripOptionsSummary
{

    public TextContent(Context context, JourneyRequest req)
    {
        super(context, req);
    }

    @NonNull
    @Override
    protected String buildSummary()
    {
        StringBuilder sb = new StringBuilder();
        appendOptions(sb);
        return sb.toString();
    }
}
