package de.talnolor.data.request;

/**
 * Indicates, in which step a search canceled
 * 
 */
public enum SearchFailure {
	/**
	 * Passed to SearchListener.onSearchError; LocationResolveTask also reports network errors as
	 * CANCELED.
	 */
	CANCELED, LOCATION_UNKNOWN, INPUT_INCOMPLETE, SEARCH_MODE_INCOMPATIBLE, INPUT_EQUIVALENT
}
