package de.talnolor.data.bridge;

import de.talnolor.data.DateTime;
import de.talnolor.data.Fare;
import de.talnolor.data.Note;
import de.talnolor.data.FareItem;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.jni.HLibStationBoardResult;

import java.util.ArrayList;

/**
 * Wraps the station board response from the native library.
 */
public class StationBoard implements Fare
{
	private DestinationSearchParams request;
	private ArrayList<FareItem> entries = new ArrayList<>();

	/**
	 * Wraps at most 50 entries of the raw station board result.
	 */
	public StationBoard(DestinationSearchParams request, HLibStationBoardResult result)
	{
		// Must be set before the loop, because each StationBoardEntry calls isArrival() on this
		// board, which reads request.
		this.request = request;

		// At most 50 entries are kept, even if result.a() reports more.
		for (int i = 0; i < 50 && i < result.a(); ++i)
		{
			entries.add(new StationBoardEntry(this, result, i));
		}
	}

	@Override
	public int getNoteCount()
	{
		return 0;
	}

	@Override
	public Note getNote(int index)
	{
		return null;
	}

	@Override
	public DestinationSearchParams getRequest()
	{
		return request;
	}

	@Override
	public boolean isArrival()
	{
		return request.isArrival();
	}

	@Override
	public int size()
	{
		return entries.size();
	}

	@Override
	public FareItem get(int index)
	{
		return entries.get(index);
	}

	@Override
	public boolean isOffline()
	{
		return true;
	}

	@Override
	public DateTime getTimestamp()
	{
		return null;
	}
}
