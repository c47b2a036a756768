/*
 * A SearchModeTask whose mode is SEARCH_FIRST when forward is true and SEARCH_LAST otherwise.
 */
package de.talnolor.data.request2;

public class FirstLastSearch extends SearchModeTask
{
	final CancelableRequest owner;

	public FirstLastSearch(CancelableRequest owner, boolean forward)
	{
		super(owner, forward ? SearchMode.SEARCH_FIRST : SearchMode.SEARCH_LAST);
		this.owner = owner;
	}
}
