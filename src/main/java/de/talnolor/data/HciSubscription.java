/*
 * Describes one subscribed connection, which can be a full journey, a single trip, or a departure
 * request with a route. It answers each ConnectionInfo query from the first source set, in the
 * order journey, then trip, then route or stops. Validity dates and the day bitfield come from the
 * journey's validity or from the first TripIdentity of the trip's route. getRequestType derives
 * the request kind from which fields are set, and getNearestConnectionStart, the time limit and
 * the period setters build on it. Filters form a deduplicated list parsed from comma-separated
 * strings, and times and labels are parallel vectors set together.
 */
package de.talnolor.data;

import android.content.Context;

import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.utils.TextCodec;

import java.util.Calendar;
import java.util.Vector;

public class HciSubscription implements ConnectionInfo {

    Connection          journey;
    Connection3         trip;
    JourneyRequest      route;

    private String      name;

    /**
     * getNearestConnectionStart indexes this array by a day count modulo 7, so it needs seven
     * entries. setWeekdays stores whatever array it is given.
     */
    private boolean[]   weekdays                  = { false, false, false, false,
            false, false, false                  };

    String              track                = null;

    String              direction;
    private Vector<DateTime> times;
    private Vector<String>   labels;

    DateTime            plannedStart;
    DateTime            realtimeStart;

    private Vector<String>   filters                = null;
    private DateTime    cutoff              = null;
    private DateTime    timeLimit           = null;
    private int         duration            = -1;
    private int         sequence            = -1;
    private boolean     cancelled           = false;
    private boolean     partial             = false;

    Location2           origin              = null;
    Location2           destinationStop     = null;

    /**
     * A value of -1 means no trip id. getRequestType tests for that value.
     */
    int                 tripId              = -1;
    String              tripKey             = null;

    private boolean realtime         = false;
    private int platform = -1;

    HciSubscription() {
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Connection getJourney() {
        return journey;
    }

    @Override
    public boolean[] getWeekdays() {
        return weekdays;
    }

    @Override
    public void setWeekdays(boolean[] week) {
        this.weekdays = week;
    }

    /**
     * The journey takes precedence. For a trip, only the first TripIdentity counts. The result is
     * null when neither source exists or the trip has no identities.
     */
    @Override
    public DateTime getValidityStart() {
        if (journey != null) {
            return journey.getValidity().getStartTime();
        }
        if (trip != null) {
            IndexedList<TripIdentity> trips = trip.getRoute().getTripIdentities();
            if (trips.size()!=0) {
                TripIdentity tripIdent = trips.getItem(0).getValue();
                return tripIdent.getStartTime();
            }
        }
        return null;
    }

    @Override
    public DateTime getValidityEnd() {
        if (journey != null) {
            return journey.getValidity().getEndTime();
        }
        if (trip != null) {
            IndexedList<TripIdentity> trips = trip.getRoute().getTripIdentities();
            if (trips.size()!=0) {
                TripIdentity ti = trips.getItem(0).getValue();
                return ti.getEndTime();
            }
        }
        return null;
    }

    @Override
    public int[] getWeekdayCounts() {
        String bitfield = null;
        if (getJourney() != null) {
            bitfield = getJourney().getValidity().getId();
        } else if (getTrip() != null) {
            IndexedList<TripIdentity> trips = getTrip().getRoute()
                    .getTripIdentities();
            if (trips.size()!=0) {
                TripIdentity ti = trips.getItem(0).getValue();
                bitfield = ti.getId();
            }

        }
        if (bitfield == null) {
            throw new IllegalArgumentException("Bitfield not available");
        }
        int startDay = getValidityStart().getDaysSince1980();
        // each weekdays amount
        int[] weekdayOffset = { 0, 0, 0, 0, 0, 0, 0 };
        int today = new DateTime().getDaysSince1980();
        // bitfield index corresponds to startDay+number of connection day after
        // each week we have to adjust the weekdayoffset since the weekdays
        // offset is no linear function
        for (int i = 0; i < bitfield.length(); i += 7) {
            for (int j = 0; j < 7
                    && (i + j) < bitfield.length(); j++) {
                int wday=(startDay % 7) + j;
                if (wday>=7){
                    wday-=7;
                }
                 
                //  either it was today or a future date
                if (bitfield.charAt(i + j) == '1'
                        && (i + j) >= (today - startDay)) {
                    weekdayOffset[(wday)]++;
                }
            }
        }
        return weekdayOffset;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public int getSequence() {
        return sequence;
    }

    @Override
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * An empty string changes nothing. Parts that are already present are skipped, and a null
     * argument throws NullPointerException.
     */
    @Override
    public void addFilters(String filter) {
        if (filter.length() == 0) {
            return;
        }

        if (this.filters == null) {
            this.filters = new Vector<String>();
        }

        String[] f = TextCodec.split(filter, ",");
        for (int i = 0; i < f.length; i++) {
            if (!this.filters.contains(f[i])) {
                this.filters.add(f[i]);
            }
        }
    }

    /**
     * Rebuilds the list without the named filters. For example, [a, b] minus "b,c" leaves [a].
     * When nothing is left the list becomes null, and hasFilters then fails every non-empty query.
     */
    @Override
    public void removeFilters(String filter) {
        if (filter.length() == 0 || this.filters == null) {
            return;
        }

        String[] f = TextCodec.split(filter, ",");

        // keep all filters not in this set
        Vector<String> remFilters = new Vector<String>();

        for (int i = 0; i < this.filters.size(); i++) {
            boolean found = false;
            for (int j = 0; j < f.length; j++) {
                if (this.filters.get(i).equals(f[j])) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                remFilters.add(filters.get(i));
            }
        }

        if (remFilters.size() == 0) {
            this.filters = null;
        } else {
            this.filters = remFilters;
        }
    }

    /**
     * An empty query matches even when there are no filters. Otherwise every comma-separated part
     * must be present, so "a,b" against [a] returns false.
     */
    @Override
    public boolean hasFilters(String filter) {
        if (filter.length() == 0) {
            return true;
        }

        // This component has no filters
        if (this.filters == null) {
            return false;
        }

        // every given filter has to be set
        String[] f = TextCodec.split(filter, ",");

        for (int i = 0; i < f.length; i++) {
            boolean found = false;
            for (int j = 0; j < filters.size(); j++) {
                if (filters.get(j).equals(f[i])) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }

        }

        return true;
    }

    /**
     * Takes the time of day from the route, or from the planned start when there is no route. It
     * returns the candidate closest to ct and keeps the earlier one on ties, because the
     * comparison is strict. If no day qualifies, DateTime(0) is returned. Request type 4 throws
     * IllegalArgumentException.
     */
    @Override
    public DateTime getNearestConnectionStart(DateTime ct) {
        int hhmm = 0;
        if (getRoute() == null) {
            hhmm = getPlannedStart().getHhmm();
        } else {
            hhmm = getRoute().getDateTime().getHhmm();
        }

        DateTime startConnection = new DateTime(0);
        // Type 3 skips getValidityStart, which returns null when neither a journey nor a trip is
        // set.
        int startDay = (this.getRequestType() == 3 ? 0 : getValidityStart().getDaysSince1980());
        // for requests with a departure period
        if (this.getRequestType() == 3) {
            // Covers the 14 days from ct - 7 to ct + 6 and uses only the weekday flags.
            for (int i = ct.getDaysSince1980() - 7; i < ct
                    .getDaysSince1980() + 7; i++) {
                if (this.weekdays[i % 7]) {
                    DateTime pc = DateTime.fromDayAndHhmm(i, hhmm);
                    if (Math.abs(pc.toMinutes() - ct.toMinutes()) < Math
                            .abs(startConnection.toMinutes() - ct.toMinutes())) {
                        startConnection = pc;
                    }
                }
            }
        } else
        // for departure and trip requests
        if (this.getRequestType() == 2 || this.getRequestType() == 1) {
            String bitfield = null;
            if (getJourney() != null) {
                bitfield = getJourney().getValidity().getId();
            } else if (getTrip() != null) {
                IndexedList<TripIdentity> trips = getTrip()
                        .getRoute().getTripIdentities();
                if (trips.size()!=0) {
                    TripIdentity ti = trips.getItem(0).getValue();
                    bitfield = ti.getId();
                }

            }
            if (bitfield == null) {
                throw new IllegalArgumentException("Bitfield not available");
            }
                
            for (int i = 0; i < bitfield.length(); i++) {
                if (bitfield.charAt(i) != '1')continue;
                // Equals (startDay + i) % 7, the same weekday index as the type 3 branch. A day
                // qualifies only if it is marked '1' and its weekday flag is set.
                int wday = (i + (startDay % 7)) % 7;
                if (this.weekdays[wday]) {
                    DateTime pc = DateTime.fromDayAndHhmm(i + startDay, hhmm);
                    if (Math.abs(pc.toMinutes() - ct.toMinutes()) < Math
                            .abs(startConnection.toMinutes() - ct.toMinutes())) {
                        startConnection = pc;
                    }
                }
            }
        } else {
            throw new IllegalArgumentException("NearestConnectionStart not supported with this type"); 
        }


        return startConnection;
    }

    /**
     * Keeps the current period end at its time of day, moves it onto ct's date, and pushes it one
     * day later if that falls before ct. For example, an end at 18:00 with ct at 17:00 gives a gap
     * of 60. The period becomes minMin if the gap exceeds minMin, becomes maxMin if the gap is
     * below maxMin, and otherwise equals the gap. Requires a non-null route.
     */
    @Override
    public void setPeriodStart(DateTime ct, int minMin, int maxMin) {
        // Reads through the getRoute() copy. The writes that follow go to the route field, because
        // the copy is discarded.
        DateTime earlier = new DateTime(getRoute().getDateTime()
                .toMinutes() + getRoute().getPeriod());
        route.setDateTime(ct);
        earlier.setField(Calendar.YEAR, ct.getField(Calendar.YEAR));
        earlier.setField(Calendar.MONTH, ct.getField(Calendar.MONTH));
        earlier.setField(Calendar.DAY_OF_MONTH, ct
                .getField(Calendar.DAY_OF_MONTH));
        // wrap day
        if (earlier.toMinutes() < ct.toMinutes()) {
            earlier = new DateTime(earlier.toMinutes() + 24 * 60);
        }

        if ((earlier.toMinutes() - ct.toMinutes()) > minMin) {
            route.setPeriod(minMin);
        } else if ((earlier.toMinutes() - ct.toMinutes()) < maxMin) {
            route.setPeriod(maxMin);
        } else {
            route.setPeriod(earlier.toMinutes() - ct.toMinutes());
        }

    }

    /**
     * Places the request's time of day on ct's date and moves it back a day if it lies after ct.
     * For example, a start at 08:00 with ct at 07:30 gives a gap of 1410. The period follows the
     * same minMin and maxMin rule as setPeriodStart, and the start is then reset to ct minus the
     * period, so the period ends at ct.
     */
    @Override
    public void setPeriodEnd(DateTime ct, int minMin, int maxMin) {
        DateTime startDate = new DateTime(getRoute().getDateTime());
        startDate.setField(Calendar.YEAR, ct.getField(Calendar.YEAR));
        startDate.setField(Calendar.MONTH, ct.getField(Calendar.MONTH));
        startDate.setField(Calendar.DAY_OF_MONTH, ct
                .getField(Calendar.DAY_OF_MONTH));

        if (ct.toMinutes() < startDate.toMinutes()) {
            startDate = new DateTime(startDate.toMinutes() - 24 * 60);

        }

        if ((ct.toMinutes() - startDate.toMinutes()) > minMin) {
            route.setPeriod(minMin);
        } else if ((ct.toMinutes() - startDate.toMinutes()) < maxMin) {
            route.setPeriod(maxMin);
        } else {
            route.setPeriod(ct.toMinutes() - startDate.toMinutes());
        }
        route.setDateTime(
                new DateTime(ct.toMinutes() - route.getPeriod()));
    }

    @Override
    public DateTime getPeriodStart() {
        return getRoute().getDateTime();
    }

    @Override
    public DateTime getPeriodEnd() {
        return new DateTime(getRoute().getDateTime().toMinutes()
                + getRoute().getPeriod());
    }

    /**
     * Sets the limit to 720 minutes after the connection start nearest to now. This inherits the
     * exception getNearestConnectionStart throws for request type 4.
     */
    @Override
    public void setTimeLimitEnabled(boolean on) {
        timeLimit = (on ? new DateTime(getNearestConnectionStart(new DateTime()).toMinutes() + 720)
                : null);
    }

    /**
     * Counts as active only while the limit still lies in the future.
     */
    @Override
    public boolean isTimeLimitActive() {
        return (timeLimit != null && timeLimit.toMinutes() > new DateTime()
                .toMinutes());
    }

    /**
     * Reads the vector from setTimesAndLabels and throws NullPointerException before that has been
     * called.
     */
    @Override
    public DateTime getTime(int idx) {
        return times.get(idx);
    }

    /**
     * Without a cutoff every index counts. With one, the time must be strictly later.
     */
    @Override
    public boolean isAfterCutoff(int idx) {
        return (cutoff == null || (cutoff.getMillis() < getTime(idx).getMillis()));
    }

    @Override
    public String getLabel(Context context, int idx) {
        return labels.get(idx);
    }

    @Override
    public String getDirection() {
        return direction;
    }

    /**
     * Callers that change the returned request change only their copy, which is why setPeriodStart
     * and setPeriodEnd write through the route field.
     */
    @Override
    public JourneyRequest getRoute() {
        // Every call returns a new JourneyRequest rebuilt from the UTF-8 bytes of route.
        return (route == null ? null : new JourneyRequest(TextCodec.toUtf8Bytes(route.serialize())));

    }

    @Override
    public String getValidityString() {
        if (journey != null) {
            return journey.getValidity().toString();
        }

        if (trip != null) {
            IndexedList<TripIdentity> trips = trip.getRoute().getTripIdentities();
            if (trips.size()!=0) {
                TripIdentity ti = trips.getItem(0).getValue();
                return ti.toString();
            }
        }

        return null;
    }

    @Override
    public String getProductName() {
        return (trip != null ? trip.getName() : null);
    }

    @Override
    public String getProductId() {
        return (trip != null ? trip.getId() : null);
    }

    /**
     * Checks indexes up to the label count against the times vector, so times needs at least as
     * many entries as labels.
     */
    @Override
    public int getUsedLabelCount() {
        int usedLabels = 0;
        for (int i = 0; i < getLabelCount(); i++) {
            if (isAfterCutoff(i)) {
                usedLabels++;
            }
        }
        return usedLabels;
    }

    public void setCutoff(DateTime nearestconnection) {
        this.cutoff = nearestconnection;
    }

    @Override
    public DateTime getReferenceTime() {
        return null;
    }

    @Override
    public int getLabelCount() {
        return (labels == null ? 0 : labels.size());
    }

    @Override
    public void setTrack(String s) {
        this.track = s;
    }

    @Override
    public String getTrack() {
        return this.track;
    }

    /**
     * Checks the journey's departure first, then origin, then the route's start location.
     */
    @Override
    public String getOriginName() {
        if (journey != null) {
            return journey.getDeparture().getLocation().getName();
        }
        if (origin != null) {
            return origin.getName();
        }
        if (route != null) {
            return route.getStartLocation().getName();
        }
        return null;
    }

    /**
     * Checks the journey's arrival first, then destinationStop, then the route's target.
     */
    @Override
    public String getDestinationName() {
        if (journey != null) {
            return journey.getArrival().getLocation().getName();
        }
        if (destinationStop != null) {
            return destinationStop.getName();
        }
        if (route != null) {
            return route.getTarget().getName();
        }
        return null;
    }

    public DateTime getTimeLimit() {
        return this.timeLimit;
    }

    public void setTimeLimit(DateTime to) {
        this.timeLimit = to;
    }

    public void setTimesAndLabels(Vector<DateTime> times, Vector<String> labels) {
        this.times = times;
        this.labels = labels;
    }

    public Vector<String> getFilters() {
        return filters;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setPartial(boolean partial) {
        this.partial = partial;
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public boolean isPartial() {
        return this.partial;
    }

    @Override
    public Connection3 getTrip() {
        return trip;
    }

    public Location2 getOrigin() {
        return origin;
    }

    public Location2 getDestinationStop() {
        return destinationStop;
    }

    @Override
    public DateTime getPlannedStart() {
        return plannedStart;
    }

    public DateTime getRealtimeStart() {
        return realtimeStart;
    }

    public int getTripId() {
        return tripId;
    }

    @Override
    public String getTripKey() {
        return tripKey;
    }

    // 1: trip, 3: departures with period, 4: monitor, 2: departures
    @Override
    public int getRequestType() {
        // A trip wins even when a route is also set. A route with a period of 0 or less falls
        // through to the tripId test, and only when no field applies does the result default to 2.
        return (trip != null ? 1
                : (route != null && route.getPeriod() > 0 ? 3
                        : (tripId != -1 ? 4
                                : 2)));
    }

    @Override
    public boolean hasRealtime() {
        return this.realtime;
    }

    public void setRealtime(boolean realtime) {
        this.realtime = realtime;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getPlatform() {
        return this.platform;
    }
}
