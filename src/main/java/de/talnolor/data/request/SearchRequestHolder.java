package de.talnolor.data.request;

/**
 * Interface that provides a request that can be searched for.
 * 
 */
public interface SearchRequestHolder<T extends SearchRequest> {

	/**
	 * Returns the request currently held; setRequest replaces it.
	 */
	public T getRequest();

	public void setRequest(T newRequest);

}
