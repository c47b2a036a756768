package de.talnolor.data.request2;

import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.ListenerBroadcaster;

/**
 * Forwards each event to every listener registered on the owner. It loops while holding the
 * owner's lock and sends nothing while dispatch is disabled.
 */
public class BaseHandler extends ListenerBroadcaster implements RequestListener
{
	final CancelableRequest owner;

	protected BaseHandler(CancelableRequest owner)
	{
		super(owner);
		this.owner = owner;
	}

	/**
	 * Ends a search that succeeded; subclasses first send what the search found. Its listeners
	 * hear onStarted, as the station table's do after their result (onFinished means cancelled,
	 * see SearchRunnable); the search's start is its mode (fireSearchType).
	 */
	public void dispatch()
	{
		onStarted();
	}

	@Override
	public void onAction(SearchMode searchMode)
	{
		synchronized (owner)
		{
			if (isDispatchEnabled())
			{
				for (RequestListener rl : owner.listeners)
					rl.onAction(searchMode);
			}
		}
	}

	@Override
	public void onActionWithList(SearchMode searchMode, ConnectionList list)
	{
		synchronized (owner)
		{
			if (isDispatchEnabled())
			{
				for (RequestListener rl : owner.listeners)
					rl.onActionWithList(searchMode, list);
			}
		}
	}

	@Override
	public void onConnectionUpdate(Connection connection, ConnectionList list)
	{
		synchronized (owner)
		{
			if (isDispatchEnabled())
			{
				for (RequestListener rl : owner.listeners)
					rl.onConnectionUpdate(connection, list);
			}
		}
	}
}
