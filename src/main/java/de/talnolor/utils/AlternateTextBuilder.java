/*
 * Produces a trip-options summary that holds only the walk speed text, by overriding buildSummary
 * to append just that part to an empty builder.
 */
package de.talnolor.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.data.request2.JourneyRequest;

public class AlternateTextBuilder extends TripOptionsSummary {

	public AlternateTextBuilder(Context context, JourneyRequest request) {
		super(context, request);
	}

	@NonNull
	@Override
	protected String buildSummary() {
		StringBuilder sb = new StringBuilder();

		appendWalkSpeed(sb);

		return sb.toString();
	}
}
