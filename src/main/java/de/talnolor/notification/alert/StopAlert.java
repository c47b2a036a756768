package de.talnolor.notification.alert;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.Stop2;
import de.talnolor.data.StopItem;
import de.talnolor.utils.ConnectionTextBuilder;
import de.talnolor.utils.TalnolorTextFormat;

/**
 * Helper class for Stop Alerts.
 */
public class StopAlert {

    /**
     * Holds the prepared short and long texts and the reference time of one notification, so it
     * can be stored and restored from one "#=#"-separated string without the connection.
     */
    private String shortText;
    private String longText;
    private DateTime departureTime;
    private boolean delayed;
    private int leadMinutes;
    private boolean journeyBased;
    private int stopIndex;
    private boolean enabled;
    private boolean monitored;
    private String direction;
    private AlertType alertType;
    private String product;

    /**
     * Construct a new, empty StopAlert.
     */
    public StopAlert() {
        // Every field gets a non-null default here, so serialize() does not throw for an alert
        // built this way.
        shortText = "";
        longText = "";
        departureTime = new DateTime();
        delayed = false;
        leadMinutes = 0;
        journeyBased = false;
        stopIndex = 0;
        enabled = true;
        monitored = true;
        direction = "";
        alertType = AlertType.DEFAULT;
        product = "";
    }

    /**
     * Construct a new StopAlert for a connection.
     *
     * @param context        the application context for text building
     * @param connection     the connection object for which a stop alert is created
     * @param stopIndex      the index of the section in the connection
     * @param delayed        true for an alert at the departure, false for an alert at the arrival
     * @param leadMinutes    the number of minutes the alert shall be set before the reference time
     * @param enabled        whether the alert is enabled
     * @param monitored      whether the alert is monitored
     * @param useRealtime    whether realtime times are used for the alert time
     * @param isFirstDeparture whether the alert is for the first departure
     * @param isLastArrival  whether the alert is for the last arrival
     * @param alertType      the alert type (default, active connection alert or connection reminder)
     */
    public StopAlert(Context context, Connection connection, int stopIndex,
                     boolean delayed, int leadMinutes, boolean enabled, boolean monitored, boolean useRealtime,
                     boolean isFirstDeparture, boolean isLastArrival, AlertType alertType) {

        // For an out-of-range stopIndex all fields keep Java defaults (null texts, time and type,
        // false, 0); serialize() then throws because shortText is null.
        if (connection.getSectionCount() <= stopIndex) {
            return;
        }
        SectionDetail sd = connection.getSection(stopIndex);
        this.delayed = delayed;
        this.leadMinutes = leadMinutes;
        // journeyBased is true only when the section is an EditableConnection.
        journeyBased = sd instanceof EditableConnection;
        this.stopIndex = stopIndex;
        this.enabled = enabled;

        direction = connection.getChecksum();
        product = connection.getReconstructionKey();
        this.monitored = monitored;
        this.alertType = alertType;


        // delayed true selects the section's departure, false its arrival; it is passed on as
        // forDeparture.
        if (delayed) {
            departureTime = computeAlertTime(connection, sd, delayed, useRealtime);

            shortText = buildDepartureText(context, false, isFirstDeparture, connection, stopIndex, leadMinutes);
            longText = buildDepartureText(context, true, isFirstDeparture, connection, stopIndex, leadMinutes);

        } else {
            departureTime = computeAlertTime(connection, sd, delayed, useRealtime);
            shortText = buildArrivalText(context, false, isLastArrival, connection, stopIndex, leadMinutes);
            longText = buildArrivalText(context, true, isLastArrival, connection, stopIndex, leadMinutes);
        }


    }

    /**
     * @param connection  the connection for which a StopAlert is to be created
     * @param section     the section of the current position in the connection
     * @param forDeparture   true for the departure time, false for the arrival time
     * @param useRealtime realtime time is used for setting the alerts
     * @return the time for which the alert is set
     */
    public static DateTime computeAlertTime(Connection connection, SectionDetail section, boolean forDeparture, boolean useRealtime) {
        // A negative realtime value means none is known; then, or when useRealtime is false, the
        // planned time is used. All times are placed on the connection's date.
        DateTime alertTime;
        if (forDeparture) {
            Stop2 stop = section.getDeparture();
            if (stop.getDepartureTime() >= 0 && useRealtime) {
                alertTime = new DateTime(connection.getDate().getDaysSince1980(), stop.getDepartureTime());
            } else {
                alertTime = new DateTime(connection.getDate().getDaysSince1980(), stop.getScheduledDepartureTime());
            }
        } else {
            Stop2 stop = section.getArrival();
            if (stop.getArrivalTime() >= 0 && useRealtime) {
                alertTime = new DateTime(connection.getDate().getDaysSince1980(), stop.getArrivalTime());
            } else {

                alertTime = new DateTime(connection.getDate().getDaysSince1980(), stop.getScheduledArrivalTime());
            }
        }
        return alertTime;
    }

    /**
     * builds the notification text for the departure of a section
     *
     * @return the departure text
     */
    private String buildDepartureText(Context context, boolean isLong, boolean isFirst, Connection connection, int stopIndex, int minutes) {
        // Format arguments are, in order, leg type, departure stop, time label, lead minutes and
        // the connection's final arrival stop; every resource used here must accept them in that
        // order.
        SectionDetail dt = connection.getSection(stopIndex);
        Stop2 departure = dt.getDeparture();
        String time = formatTimeLabel(context, connection.getDate().getDaysSince1980(),
                departure.getDepartureTime(), departure.getScheduledDepartureTime(),
                departure.isDepartureDelayApprox(), departure.getDeparturePlatform(), isLong);
        String type = TalnolorTextFormat.getLegTypeName(context, dt);
        String from = departure.getLocation().getName();
        String to = connection.getArrival().getLocation().getName();

        int resource;
        if (isFirst) {
            // A first departure on a StopItem section gets its own resource whatever isLong is;
            // the short first-departure text reuses the plain departure resource.
            resource = (dt instanceof StopItem) ? R.string.haf_notification_first_departure_iv :
                    (isLong ? R.string.haf_notification_first_departure_long : R.string.haf_notification_departure);
        } else {
            resource = (isLong ? R.string.haf_notification_departure_long : R.string.haf_notification_departure);
        }
        return context.getResources().getString(resource, type, from, time, minutes, to);
    }

    private String buildArrivalText(Context context, boolean isLong, boolean isLast, Connection connection, int stopIndex, int minutes) {
        SectionDetail dt = connection.getSection(stopIndex);
        Stop2 arrival = dt.getArrival();
        String time = formatTimeLabel(context, connection.getDate().getDaysSince1980(),
                arrival.getArrivalTime(), arrival.getScheduledArrivalTime(),
                arrival.isArrivalDelayApprox(), arrival.getArrivalPlatform(), isLong);
        String at = arrival.getLocation().getName();


        // Next-leg parts default to "" so the format always receives all seven arguments, also
        // after the last journey leg.
        String nextType = "";
        String nextTime = "";
        String nextFrom = "";
        String nextAt = "";

        // find next journey leg containing the next departure
        EditableConnection next = findNextJourneyStop(connection, stopIndex);
        if (next != null) {
            nextType = next.getName();
            Stop2 nextDeparture = next.getDeparture();

            nextTime = formatTimeLabel(context, connection.getDate().getDaysSince1980(),
                    nextDeparture.getDepartureTime(), nextDeparture.getScheduledDepartureTime(),
                    nextDeparture.isDepartureDelayApprox(), nextDeparture.getDeparturePlatform(), isLong);

            nextFrom = next.getDirection();
            String fromTerminal = next.getDeparture().getLocation().getName();
            // The different-stop note is added only when the next leg departs from a stop with
            // another name; its leading space separates it from the preceding text.
            if (at.compareTo(fromTerminal) != 0) {
                nextAt = " " + context.getResources().getString(R.string.haf_notification_different_stop, fromTerminal);
            }
        } 

        int resource = (isLast) ? (isLong ? R.string.haf_notification_last_arrival_long : R.string.haf_notification_last_arrival) :
                (isLong ? R.string.haf_notification_arrival_long : R.string.haf_notification_arrival);
        return context.getResources().getString(resource, at, time, nextType, nextAt, nextTime, nextFrom, minutes);
    }

    /**
     * Shows the planned time, then the delay status if any, then in long texts the platform:
     * "<planned> <status>, <platform>".
     */
    private String formatTimeLabel(Context context, int day, int realtime, int timetable, boolean delayed, String platform, boolean isLong) {
        String time = new DateTime(day, timetable).formatHourMinute();
        // add delay text
        ConnectionTextBuilder textBuilder = new ConnectionTextBuilder(context);
        String status = textBuilder.formatDelayBetween(realtime, timetable, delayed);
        if (status.length() > 0) {
            time = time + " " + status;
        }

        if (isLong) {
            // add platform
            String plat = TalnolorTextFormat.formatPlatformDescription(context, platform);
            if (plat.length() > 0) {
                time = time + ", " + plat;
            }
        }
        return time;
    }


    /**
     * find next journey leg containing the next departure
     */
    private EditableConnection findNextJourneyStop(Connection connection, int stop) {
        // Starts after stop and skips sections that are not EditableConnection; null when none
        // follows.
        for (int i = stop + 1; i < connection.getSectionCount(); i++) {
            SectionDetail s = connection.getSection(i);
            if (s instanceof EditableConnection) {
                return (EditableConnection) s;
            }
        }

        return null;
    }
    /**
     * Construct a new StopAlert from a String with serialized data.
     *
     * @param data a serialized StopAlert object
     */
    public StopAlert(String data) {
        // Reads only as many fields as are present, so short data leaves the rest at Java defaults
        // (null, false, 0). String.split drops trailing empty parts, so empty fields at the end,
        // such as an empty product, come back null.
        String[] splits = data.split("#=#");
        for (int i = 0; i < splits.length; i++) {
            switch (i) {
                case 0:
                    shortText = splits[0];
                    break;
                case 1:
                    longText = splits[1];
                    break;
                case 2:
                    // Must parse the formatDateTime() output written by serialize().
                    departureTime = DateTime.parseDate(splits[2]);
                    break;
                case 3:
                    delayed = "1".equals(splits[3]);
                    break;
                case 4:
                    leadMinutes = Integer.parseInt(splits[4]);
                    break;
                case 5:
                    journeyBased = "1".equals(splits[5]);
                    break;
                case 6:
                    stopIndex = Integer.parseInt(splits[6]);
                    break;
                case 7:
                    enabled = "1".equals(splits[7]);
                    break;
                case 8:
                    monitored = "1".equals(splits[8]);
                    break;
                case 9:
                    direction = splits[9];
                    break;
                case 10:
                    alertType = AlertType.valueOf(splits[10]);
                    break;
                case 11:
                    product = splits[11];
                    break;
            }
	
        }
    }


    public boolean isDelayed() {
        return delayed;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getDirection() {
        return direction;
    }

    public String getProduct() {
        return product;
    }

    public AlertType getAlertType() {
        return alertType;
    }

    public boolean isMonitored() {
        return monitored;
    }

    public int getStopIndex() {
        return stopIndex;
    }

    /**
     * @return the lead time before the reference time in milliseconds
     */
    public int getLeadMillis() {
        // Example: 5 minutes gives 300000 ms. The int product overflows above 35791 minutes.
        return leadMinutes * 60 * 1000;
    }

    /**
     * @return the time in millis for which the alert is set
     */
    public long getTriggerTime() {
        // Example: a reference time of 10:00 local with 5 lead minutes triggers at 09:55.
        return departureTime.toLocalMillis() - getLeadMillis();
    }

    /**
     * @return the long or the short notification text
     */
    public String getText(boolean isLong) {
        return isLong ? longText : shortText;
    }

    /**
     * @return a String with serialized StopAlert data
     */
    public String serialize() {
        // shortText is null only after the connection constructor returned early for an
        // out-of-range stopIndex.
        if (shortText == null) {
            throw new IllegalArgumentException("name was null! StopNotificationManager cannot store alert without name!");
        }

        // Order must match the indices read by the String constructor. Texts, direction and
        // product must not contain "#=#", or parsing shifts the later fields.
        String[] splits = new String[]{
                shortText,
                longText,
                departureTime.formatDateTime(),
                delayed ? "1" : "0",
                String.valueOf(leadMinutes),
                journeyBased ? "1" : "0",
                String.valueOf(stopIndex),
                enabled ? "1" : "0",
                monitored ? "1" : "0",
                direction,
                alertType.toString(),
                product,
        };

        String result = "";
        for (String text : splits) {
            if (result.length() > 0) {
                result += "#=#";
            }
            result += text;
        }
        return result;
    }


}
