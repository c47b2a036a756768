/*
 * Ends a search by first reporting one connection from the owner's list as an update and then
 * sending the base completion. With an empty list, only the completion is sent.
 */
package de.talnolor.data.request2;

import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;

public class PreviousSearch extends BaseHandler
{
	final CancelableRequest owner;

	/**
	 * Index of the connection to report; the one-argument constructor passes -1, which selects the
	 * last connection.
	 */
	int limit;

	public PreviousSearch(CancelableRequest owner, int limit)
	{
		super(owner);
		this.owner = owner;
		this.limit = limit;
	}

	public PreviousSearch(CancelableRequest owner)
	{
		this(owner, -1);
	}

	@Override
	public void dispatch()
	{
		if (owner.connectionList.getConnectionCount() > 0)
		{
			// With 5 connections, limit 2 picks index 2, while limit 7 or -1 picks index 4, the
			// last one.
			notifyConnection(owner.connectionList.getConnection(limit >= 0 && owner.connectionList.getConnectionCount() > limit ? limit : owner.connectionList.getConnectionCount() - 1), owner.connectionList);
		}
		else
			super.dispatch();
	}

	public void notifyConnection(Connection connection, ConnectionList list)
	{
		onConnectionUpdate(connection, list);
		super.dispatch();
	}
}
