/*
 * A SearchRequestHolder fixed to JourneyRequest; it adds no methods.
 */
package de.talnolor.data.request2;

import de.talnolor.data.request.SearchRequestHolder;

public interface TripListener extends SearchRequestHolder<JourneyRequest>
{}
