package de.talnolor.data.request.search;

import de.talnolor.data.request.SearchRequestHolder;

/**
 * A search request holder fixed to DestinationSearchParams.
 */
public interface DestinationRequestListener extends SearchRequestHolder<DestinationSearchParams> {
}
