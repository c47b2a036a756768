/*
 * Carries one SearchMode, fixed at construction. fireSearchType announces the mode on its own,
 * while dispatch sends the mode with the owner's connection list and then the base completion.
 */
package de.talnolor.data.request2;

public class SearchModeTask extends BaseHandler
{
	final CancelableRequest owner;
	private final SearchMode searchType;

	public SearchModeTask(CancelableRequest owner)
	{
		this(owner, SearchMode.SEARCH);
	}

	protected SearchModeTask(CancelableRequest owner, SearchMode searchType)
	{
		super(owner);
		this.owner = owner;
		this.searchType = searchType;
	}

	@Override
	public void dispatch()
	{
		onActionWithList(searchType, owner.connectionList);
		super.dispatch();
	}

	public void fireSearchType()
	{
		onAction(searchType);
	}
}
