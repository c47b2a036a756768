/*
 * Labels a destination search by joining its product summary and a direction text built from its
 * first destination, separated by the haf_options_divider string.
 */
package de.talnolor.utils;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.data.Location2;
import de.talnolor.data.request.search.DestinationSearchParams;

public class JourneyDescription implements Labeled {

    Context context;
    DestinationSearchParams journey;

    public JourneyDescription(Context context, DestinationSearchParams params) {
        this.context = context;
        journey = params;
    }

    @Override
    public String getLabel() {
        String divider = context.getString(R.string.haf_options_divider);

        StringBuilder builder = new StringBuilder();
        String journeyPartDescription1 = TalnolorTextFormat.formatProductSummary(context, journey);
        // The divider goes in only between two non-empty parts, so an empty summary or direction
        // leaves no stray divider.
        if (builder.length() > 0 && journeyPartDescription1.length() > 0) {
            builder.append(divider);
        }
        builder.append(journeyPartDescription1);
        String journeyPartDescription2 = getDirectionText();
        if (builder.length() > 0 && journeyPartDescription2.length() > 0) {
            builder.append(divider);
        }
        builder.append(journeyPartDescription2);

        return builder.toString();
    }

    private String getDirectionText() {
        String text = "";
        Location2[] dests = journey.getDestinations();
        // Without destinations the direction text is empty; otherwise only the first destination's
        // name is used.
        if (dests != null && dests.length != 0) {
            text = context.getString(R.string.haf_direction_description, dests[0].getName());
        }
        return text;
    }
}
