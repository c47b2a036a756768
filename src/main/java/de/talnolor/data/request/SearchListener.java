package de.talnolor.data.request;

import de.talnolor.data.Location2;

/**
 * Receives the outcome of a search
 * 
 */
public interface SearchListener {
	/**
	 * Indicates the success of the search operation
	 * 
	 * @param request
	 */
	public void onSearchFinished(SearchRequest request);

	/**
	 * Indicates a problem with the connection search
	 * 
	 * @param step
	 *            Indicates which error occurred
	 * @param context
	 *            the location concerned, may be null
	 */
	public void onSearchError(SearchRequest request, SearchFailure step,
			Location2 context);
}
