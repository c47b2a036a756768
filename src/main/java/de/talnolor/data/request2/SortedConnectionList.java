/*
 * Copies a ticket's entries into its own list, which is sorted by time on construction and can be
 * resorted later with sort. Only the request and the list metadata are read from the wrapped
 * source. getTickets returns an empty list instead of the source's tickets.
 */
package de.talnolor.data.request2;

import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionEntry;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.DateTime;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Note;
import de.talnolor.data.SotInfo;
import de.talnolor.data.Ticket;
import de.talnolor.data.request.ServiceResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorted view of a ticket's entries. Only getConnectionCount() and getConnection() use this order;
 * every other accessor delegates to source, so getEarlierConnection() and getNote(i) follow the
 * source's order.
 */
public class SortedConnectionList implements ConnectionList
{
	private final ConnectionList source;
	private final List<ConnectionEntry> entries;

	public SortedConnectionList(ConnectionList source, Ticket ticket)
	{
		this.source = source;
		// The copy lets sorting reorder entries without changing the ticket's own list.
		this.entries = new ArrayList<>(ticket.getEntries());
		// getRequest reads from source, which is assigned first, so the time direction is known
		// before this first sort.
		sort(TalnolorDataTypes.ConnectionSortMode.TIME);
	}

	public void sort(TalnolorDataTypes.ConnectionSortMode mode)
	{
		Collections.sort(entries, createComparator(mode));
	}

	private Comparator<ConnectionEntry> createComparator(TalnolorDataTypes.ConnectionSortMode mode)
	{
		// Sorting uses departure time unless the request is an arrival search; departure is also
		// used when there is no request.
		boolean isDep = true;
		JourneyRequest request = getRequest();

		if (request != null && !request.isDeparture())
		{
			isDep = false;
		}

		if (mode == TalnolorDataTypes.ConnectionSortMode.TIME)
		{
			// TIME sorts by time alone. Any other mode sorts by that mode's key, highest first,
			// and breaks ties by time.
			return new ConnectionTimeComparator(isDep);
		}
		else
		{
			return new ConnectionSortComparator(mode, isDep);
		}
	}

	@Override
	public int getConnectionCount()
	{
		return entries.size();
	}

	@Override
	public Connection getConnection(int index)
	{
		// The index counts into the sorted entries, so index 0 is the first entry after the latest
		// sort, not the source's first connection.
		return entries.get(index).getConnection();
	}

	/* All other methods delegate to the source: */

	@Override
	public JourneyRequest getRequest()
	{
		return source.getRequest();
	}

	@Override
	public boolean hasEarlierConnection()
	{
		return source.hasEarlierConnection();
	}

	@Override
	public boolean hasLaterConnection()
	{
		return source.hasLaterConnection();
	}

	@Override
	public Connection getEarlierConnection()
	{
		return source.getEarlierConnection();
	}

	@Override
	public Connection getLaterConnection()
	{
		return source.getLaterConnection();
	}

	@Override
	public ServiceResult getServiceResult()
	{
		return source.getServiceResult();
	}

	@Override
	public String getTitle()
	{
		return source.getTitle();
	}

	@Override
	public String getSubtitle()
	{
		return source.getSubtitle();
	}

	@Override
	public int getOffset()
	{
		return source.getOffset();
	}

	@Override
	public DateTime getSotTime()
	{
		return source.getSotTime();
	}

	@Override
	public boolean hasMore()
	{
		return source.hasMore();
	}

	@Override
	public SotInfo getSotInfo()
	{
		return source.getSotInfo();
	}

	@Override
	public List<Ticket> getTickets()
	{
		return Collections.emptyList();
	}

	@Override
	public int getNoteCount()
	{
		return source.getNoteCount();
	}

	@Override
	public Note getNote(int index)
	{
		return source.getNote(index);
	}
}
