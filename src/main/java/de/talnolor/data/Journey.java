package de.talnolor.data;

/**
 * Also a NoteContainer, so notes are read with getNoteCount and getNote. Sections and alternatives are
 * IndexedLists whose items carry a TimeRange.
 */
public interface Journey extends NoteContainer, Connection3
{
    /*
     * the first departure stop
     */
    public Stop2 getOrigin();

    /*
     * the last arrival stop of the journey
     */
    public Stop2 getDestination();

    public Stop2 getVia();

    /*
     * count the changes during the journey
     */
    public int getChangeCount();

    /*
     * the duration of the whole journey
     */
    public int getDuration();

    /*
     * the sections of the journey
     */
    public IndexedList<TripIdentity> getSections();

    public DateTime getTicket();

    /*
     * the alternatives of the journey
     */
    public IndexedList<Attribute> getAlternatives();

    /*
     * the connection is cancelled
     */
    public boolean isCancelled2();

    public GeoPoint getPath(long time, int[] rse, boolean b);

    public void setTime(long time);

    /**
     * Name of the origin stop's location, null without an origin.
     */
    default String getOriginName() {
        return getOrigin() == null ? null : getOrigin().getLocation().getName();
    }

    /**
     * Name of the destination stop's location, null without a destination.
     */
    default String getDestinationName() {
        return getDestination() == null ? null : getDestination().getLocation().getName();
    }
}
