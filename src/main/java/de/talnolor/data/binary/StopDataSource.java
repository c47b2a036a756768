package de.talnolor.data.binary;

import de.talnolor.data.DateTime;
import de.talnolor.data.Fare;
import de.talnolor.data.FareItem;
import de.talnolor.data.Note;
import de.talnolor.data.request.search.DestinationSearchParams;

/**
 * Fare backed by binary data. Entries come from a SectionList, and notes and getNoteCount are fixed at
 * null and 0.
 */
public class StopDataSource implements Fare
{
    private DestinationSearchParams source;
    private BinaryDataReader reader;
    private SectionList table;


    public StopDataSource(DestinationSearchParams source, BinaryDataReader reader)
    {
        this.source = source;
        this.reader = reader;

        // The SectionList gets 2 when the search has a filter and 4 when it has none.
        if (source.isArrival())
            table = new SectionList(reader, 2);
        else
            table = new SectionList(reader, 4);

        // The list is extended from the search start time before the constructor returns, so
        // size and get work on the extended list.
        table.extend(source.getDateTime());
    }

    @Override
    public int getNoteCount()
    {
        return 0;
    }

    @Override
    public Note getNote(int typeIndex)
    {
        return null;
    }

    @Override
    public de.talnolor.data.request.search.DestinationSearchParams getRequest()
    {
        return source;
    }

    @Override
    public boolean isArrival()
    {
        return source.isArrival();
    }

    @Override
    public int size()
    {
        return table.getCount();
    }

    @Override
    public FareItem get(int index)
    {
        return table.toView(index);
    }

    @Override
    public boolean isOffline()
    {
        return true;
    }

    @Override
    public DateTime getTimestamp()
    {
        // The time comes from the reader's time base as a day offset, not from the search
        // parameters.
        return DateTime.fromDayOffset(reader.getTimeBase());
    }
}
