/*
 * Produces a trip-options summary that holds only the via-stop text, by overriding buildSummary to
 * append just that part to an empty builder.
 */
package de.talnolor.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.data.request2.JourneyRequest;

public class DetailTextBuilder extends TripOptionsSummary {

	public DetailTextBuilder(Context context, JourneyRequest request) {
		super(context, request);
	}

	@NonNull
	@Override
	protected String buildSummary() {
		StringBuilder sb = new StringBuilder();

		appendViaStops(sb);

		return sb.toString();
	}
}
