/*
 * Stores a trip period as its start and end times, a day bitfield and a description, read back
 * through the TripIdentity getters. The main constructor checks that the bitfield has one
 * character per day of the period when both ends are known. The copy constructor feeds another
 * TripIdentity's getters into it.
 */
package de.talnolor.data.model;

import de.talnolor.data.DateTime;
import de.talnolor.data.TripIdentity;

import java.io.Serializable;

/**
 * Copy of a {@link TripIdentity}: start, end, day bitfield and description.
 */
public class DatePeriod extends TripIdentity implements Serializable {
    private final DateTime start;
    private final DateTime end;
    private final String bitfield;
    private final String description;

    public DatePeriod(DateTime start, DateTime end, String bitmask, String description) {
        // Each end is passed through new DateTime(...) rather than stored as given; null stays
        // null.
        this.start = start == null ? null : new DateTime(start);
        this.end = end == null ? null : new DateTime(end);
        if (bitmask == null) {
            this.bitfield = null;
        } else {
            if (start != null && end != null) {
                // Days are counted inclusively: a start on day 100 and an end on day 106 since
                // 1980 give 7, so the mask must be 7 characters long.
                int bits = end.getDaysSince1980() - start.getDaysSince1980() + 1;
                if (bits != bitmask.length()) {
                    throw new IllegalArgumentException("bitfield does not match period: " + bits + '/' + bitmask.length());
                }
            }
            this.bitfield = bitmask;
        }
        this.description = description;
    }

    public DatePeriod(TripIdentity copy) {
        // getId supplies the bitfield and toString the description, matching what this class
        // returns from those methods.
        this(copy.getStartTime(), copy.getEndTime(), copy.getId(), copy.toString());
    }

    @Override
    public DateTime getStartTime() {
        return start;
    }

    @Override
    public DateTime getEndTime() {
        return end;
    }

    @Override
    public String getId() {
        return bitfield;
    }

    @Override
    public String toString() {
        return description;
    }

}
