package de.talnolor.data;

/**
 * A stop of a journey or connection: its location, scheduled and realtime times and platforms for
 * arrival and departure, and its remarks and messages. Times are minutes, -1 when absent.
 */
public interface Stop2 extends NoteContainer
{
    public Location2 getLocation();

    public String getDeparturePlatform();

    public String getArrivalPlatform();

    public boolean isArrivalPlatformChanged();

    public boolean isDeparturePlatformChanged();

    public int getScheduledArrivalTime();

    public int getScheduledDepartureTime();

    /** Realtime arrival, -1 without realtime data. */
    public int getArrivalTime();

    /** Realtime departure, -1 without realtime data. */
    public int getDepartureTime();

    public boolean isArrivalDelayApprox();

    public boolean isDepartureDelayApprox();

    public IndexedList<Attribute> getRemarks();

    public boolean isDepartureCancelled();

    public boolean isArrivalCancelled();

    public boolean isAdditional();

    public String getArrivalTrainUrl();

    public String getDepartureTrainUrl();
}
