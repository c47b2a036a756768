/*
 * A SearchModeTask whose mode is SCROLL_DOWN when forward is true and SCROLL_UP otherwise.
 */
package de.talnolor.data.request2;

public class ScrollSearch extends SearchModeTask
{
	final CancelableRequest owner;

	public ScrollSearch(CancelableRequest owner, boolean forward)
	{
		super(owner, forward ? SearchMode.SCROLL_DOWN : SearchMode.SCROLL_UP);
		this.owner = owner;
	}
}
