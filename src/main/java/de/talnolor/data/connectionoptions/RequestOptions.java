/*
 * Holds mutable settings for a connection search: an origin, a list of string values, change
 * count, direct and bike switches, departure, arrival and via points, a date-time, and paging,
 * result and transfer-time numbers. The flags bitmask records which settings were set through
 * their setters: bit 4 once at least one value has been added, bit 2 once a nonzero change count
 * is set. Values can come one at a time, from a list, or from a pipe-separated string, and all
 * three routes go through addValue. The copy constructor builds new objects for the origin,
 * points, date-time and line filters instead of sharing the source's references.
 */
package de.talnolor.data.connectionoptions;

import android.text.TextUtils;

import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.datetime.picker.DateTimeHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RequestOptions implements DateTimeHolder {

    /**
     * Bitmask of settings that were set. addValue sets 4 and setChangeCount sets 2, no method here
     * clears a bit, and setFlags replaces the whole mask.
     */
    private int flags;

    private Location2 origin;

    /**
     * Starts empty so addValue and the copy constructor can append without a null check. getValues
     * returns this same list.
     */
    private List<String> values = new ArrayList<>();
    private int changeCount;
    private boolean directOnly;
    private boolean withBikes;
    private GeoPoint departure;
    private GeoPoint arrival;
    private DateTime dateTime;
    /**
     * Stays -1 until setStartIndex is called. The copy constructor carries over whatever the
     * source holds.
     */
    private int startIndex = -1;
    private int maxResults;
    private int minChangeTime;
    private List<String> productFilters;
    private List<String> lineFilters;
    private GeoPoint via;
    private int walkSpeed = -1;

    public RequestOptions() {
    }


    /**
     * Copy constructor to create a new RequestOptions, to avoid reference conflicts when changing the old ones.
     *
     * @param source Source object to copy from
     */
    public RequestOptions(RequestOptions source) {
        // The mask is copied as a raw int, so bits set on the source carry over even though none
        // of the copy's setters ran.
        flags = source.getFlags();

        if (source.getOrigin() != null) {
            // The origin is rebuilt from its name and its serialized form, so the copy gets its
            // own Location2 object.
            origin = Location2.deserialize(source.getOrigin().getName(), source.getOrigin().serialize());
        }
        if (source.getValues() != null) {
            values.addAll(source.getValues());
        }
        changeCount = source.getChangeCount();
        directOnly = source.getDirectOnly();
        withBikes = source.getWithBikes();
        if (source.getDeparture() != null) {
            // Points are recreated from their integer E6 coordinates, so the copy holds separate
            // GeoPoint objects.
            departure = new GeoPoint(source.getDeparture().getLatitudeE6(), source.getDeparture().getLongitudeE6());
        }
        if (source.getArrival() != null) {
            arrival = new GeoPoint(source.getArrival().getLatitudeE6(), source.getArrival().getLongitudeE6());
        }
        if (source.getDateTime() != null) {
            dateTime = new DateTime(source.getDateTime());
        }
        startIndex = source.getStartIndex();
        maxResults = source.getMaxResults();
        minChangeTime = source.getMinChangeTime();
        if (source.getProductFilters() != null) {
            productFilters.addAll(source.getProductFilters());
        }
        if (source.getLineFilters() != null) {
            // A new ArrayList with the same elements. A null list in the source stays null here.
            lineFilters = new ArrayList<>(source.getLineFilters());
        }
        if (source.getVia() != null) {
            via = new GeoPoint(source.getVia().getLatitudeE6(), source.getVia().getLongitudeE6());
        }
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }


    public Location2 getOrigin() {
        return origin;
    }

    public void setOrigin(Location2 origin) {
        this.origin = origin;
    }

    /**
     * Returns the internal list itself. Adding through it skips addValue, so bit 4 of flags is not
     * updated.
     */
    public List<String> getValues() {
        return values;
    }

    /**
     * Null and empty strings are dropped. Bit 4 is set whenever the list is non-empty after the
     * call, so an empty value still sets it if earlier values exist.
     */
    public void addValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            values.add(value);
        }
        if (values.size() > 0) {
            // mark values as set
            flags |= 4;
        }
    }


    public void addValues(List<String> tvReachableValues) {
        if (tvReachableValues != null) {
            for (String value : tvReachableValues) {
                addValue(value);
            }
        }
    }


    /**
     * Splits on a literal pipe, escaped because split takes a regex. For example, "a||b" gives
     * "a", "", "b", and addValue skips the empty piece, so two values are added.
     */
    public void addValuesFromString(String valueString) {
        if (valueString != null) {
            addValues(Arrays.asList(valueString.split("\\|")));
        }
    }

    public int getChangeCount() {
        return changeCount;
    }

    /**
     * Only a nonzero count sets bit 2. A later setChangeCount(0) stores zero but leaves the bit
     * set.
     */
    public void setChangeCount(int changeCount) {
        this.changeCount = changeCount;
        if (this.changeCount != 0) {
            // mark change count as set
            flags |= 2;
        }

    }

    public boolean getDirectOnly() {
        return directOnly;
    }

    public void setDirectOnly(boolean directOnly) {
        this.directOnly = directOnly;
    }

    public boolean getWithBikes() {
        return withBikes;
    }

    public void setWithBikes(boolean withBikes) {
        this.withBikes = withBikes;
    }

    public GeoPoint getDeparture() {
        return departure;
    }

    public GeoPoint getArrival() {
        return arrival;
    }

    /**
     * Both references are stored as given, and either may be null. The copy constructor handles
     * each one separately.
     */
    public void setEndpoints(GeoPoint departure, GeoPoint arrival) {
        this.departure = departure;
        this.arrival = arrival;
    }

    @Override
    public void setDateTime(DateTime dateTime) {
        this.dateTime = dateTime;
    }

    @Override
    public DateTime getDateTime() {
        return dateTime;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getMaxResults() {
        return maxResults;
    }

    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    public int getMinChangeTime() {
        return minChangeTime;
    }

    public void setMinChangeTime(int minChangeTime) {
        this.minChangeTime = minChangeTime;
    }

    public List<String> getProductFilters() {
        return productFilters;
    }


    public List<String> getLineFilters() {
        return lineFilters;
    }

    /**
     * Stores the caller's list directly, so later changes made by the caller show through
     * getLineFilters.
     */
    public void setLineFilters(List<String> lineFilters) {
        this.lineFilters = lineFilters;
    }

    public GeoPoint getVia() {
        return via;
    }

    public void setVia(GeoPoint via) {
        this.via = via;
    }

    public void setWalkSpeed(int walkSpeed) {
        this.walkSpeed = walkSpeed;
    }
}
