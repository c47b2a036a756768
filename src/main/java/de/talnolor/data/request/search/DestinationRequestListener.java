package de.talnolor.data.request.search;

import de.talnolor.data.request.SearchRequestHolder;

/**
 * A search request holder fixed to DestinationSearchParams.
 */
public interface DestinationRequestListener extends SearchRequestHolder<DestinationSearchParams> {

	/**
	 * Replaces the held parameters; setRequest stands for the same.
	 */
	public void setSearchOptions(DestinationSearchParams parameters);

	@Override
	public default void setRequest(DestinationSearchParams newRequest) {
		setSearchOptions(newRequest);
	}
}
