/*
 * Models one time-window restriction on activation and checks a given instant against it. The
 * object is built from server JSON, copied from another instance or read back from a Parcel. Each
 * date-time part of the start and stop cutoffs is stored on its own, with -1 meaning the part is
 * not set. passedRestriction works out which cutoffs exist and asks getCutoff to build each one as
 * a Calendar in cutoff_timezone from the current time plus the set parts, then compares them with
 * the current time. Static helpers turn a JSON array into a list and join uuids into a
 * comma-separated string.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.JsonResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivationRestrictionV2 implements Parcelable {
    
    private String uuid;
    /**
     * Each part is -1 when unset. Month is 1-based here and converted for Calendar in getCutoff.
     * Day of week is passed straight to Calendar.DAY_OF_WEEK, so it uses Calendar's numbering.
     */
    private int start_cutoff_year, start_cutoff_month, start_cutoff_day, start_cutoff_day_of_week, start_cutoff_hour, start_cutoff_minute, start_cutoff_second;
    private int stop_cutoff_year, stop_cutoff_month, stop_cutoff_day, stop_cutoff_day_of_week, stop_cutoff_hour, stop_cutoff_minute, stop_cutoff_second;
    /**
     * Zone in which both cutoffs are resolved, whatever zone the caller's Calendar uses.
     */
    private TimeZone cutoff_timezone;
    private boolean first_activation_only;
    /**
     * May be null: the JSON constructor sets it to null on any parse problem, and the Parcel
     * constructor never sets it.
     */
    private ArrayList<ActivationRestrictionException> activationRestrictionExceptions;

    //<editor-fold desc="Constructors">

    protected ActivationRestrictionV2(JSONObject json_activationrestrictionv2_obj) throws JSONException, IOException {
        // uuid and cutoff_timezone are required, since getString throws JSONException when they
        // are missing and the whole object fails; every cutoff part falls back to -1 when absent.
        uuid = json_activationrestrictionv2_obj.getString("uuid");
        start_cutoff_year = json_activationrestrictionv2_obj.optInt("start_cutoff_year", -1);
        start_cutoff_month = json_activationrestrictionv2_obj.optInt("start_cutoff_month", -1);
        start_cutoff_day = json_activationrestrictionv2_obj.optInt("start_cutoff_day", -1);
        start_cutoff_day_of_week = json_activationrestrictionv2_obj.optInt("start_cutoff_day_of_week", -1);
        start_cutoff_hour = json_activationrestrictionv2_obj.optInt("start_cutoff_hour", -1);
        start_cutoff_minute = json_activationrestrictionv2_obj.optInt("start_cutoff_minute", -1);
        start_cutoff_second = json_activationrestrictionv2_obj.optInt("start_cutoff_second", -1);
        stop_cutoff_year = json_activationrestrictionv2_obj.optInt("stop_cutoff_year", -1);
        stop_cutoff_month = json_activationrestrictionv2_obj.optInt("stop_cutoff_month", -1);
        stop_cutoff_day = json_activationrestrictionv2_obj.optInt("stop_cutoff_day", -1);
        stop_cutoff_day_of_week = json_activationrestrictionv2_obj.optInt("stop_cutoff_day_of_week", -1);
        stop_cutoff_hour = json_activationrestrictionv2_obj.optInt("stop_cutoff_hour", -1);
        stop_cutoff_minute = json_activationrestrictionv2_obj.optInt("stop_cutoff_minute", -1);
        stop_cutoff_second = json_activationrestrictionv2_obj.optInt("stop_cutoff_second", -1);
        // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so an unknown zone
        // string does not fail here.
        cutoff_timezone = TimeZone.getTimeZone(json_activationrestrictionv2_obj.getString("cutoff_timezone"));
        first_activation_only = json_activationrestrictionv2_obj.optBoolean("first_activation_only", false);
        // Any JSONException, whether the key is missing or one element fails to parse, leaves the
        // list null instead of failing the object; an IOException still propagates.
        try {
            activationRestrictionExceptions = ActivationRestrictionException.createListFromJson(json_activationrestrictionv2_obj.getJSONArray("activation_restriction_exceptions"));
        } catch(JSONException jsone) {
            activationRestrictionExceptions = null;
        }
    }

    public ActivationRestrictionV2(String uuid, int start_cutoff_year, int start_cutoff_month, int start_cutoff_day, int start_cutoff_day_of_week,
                                   int start_cutoff_hour, int start_cutoff_minute, int start_cutoff_second, int stop_cutoff_year, int stop_cutoff_month,
                                   int stop_cutoff_day, int stop_cutoff_day_of_week, int stop_cutoff_hour, int stop_cutoff_minute, int stop_cutoff_second,
                                   TimeZone cutoff_timezone, boolean first_activation_only, ArrayList<ActivationRestrictionException> activationRestrictionExceptions) {
        this.uuid = uuid;
        this.start_cutoff_year = start_cutoff_year;
        this.start_cutoff_month = start_cutoff_month;
        this.start_cutoff_day = start_cutoff_day;
        this.start_cutoff_day_of_week = start_cutoff_day_of_week;
        this.start_cutoff_hour = start_cutoff_hour;
        this.start_cutoff_minute = start_cutoff_minute;
        this.start_cutoff_second = start_cutoff_second;
        this.stop_cutoff_year = stop_cutoff_year;
        this.stop_cutoff_month = stop_cutoff_month;
        this.stop_cutoff_day = stop_cutoff_day;
        this.stop_cutoff_day_of_week = stop_cutoff_day_of_week;
        this.stop_cutoff_hour = stop_cutoff_hour;
        this.stop_cutoff_minute = stop_cutoff_minute;
        this.stop_cutoff_second = stop_cutoff_second;
        this.cutoff_timezone = cutoff_timezone;
        this.first_activation_only = first_activation_only;
        this.activationRestrictionExceptions = activationRestrictionExceptions;
    }

    public ActivationRestrictionV2(ActivationRestrictionV2 src) {
        uuid = src.getUuid();
        start_cutoff_year = src.getStartCutoffYear();
        start_cutoff_month = src.getStartCutoffMonth();
        start_cutoff_day = src.getStartCutoffDay();
        start_cutoff_day_of_week = src.getStartCutoffDayOfWeek();
        start_cutoff_hour = src.getStartCutoffHour();
        start_cutoff_minute = src.getStartCutoffMinute();
        start_cutoff_second = src.getStartCutoffSecond();
        stop_cutoff_year = src.getStopCutoffYear();
        stop_cutoff_month = src.getStopCutoffMonth();
        stop_cutoff_day = src.getStopCutoffDay();
        stop_cutoff_day_of_week = src.getStopCutoffDayOfWeek();
        stop_cutoff_hour = src.getStopCutoffHour();
        stop_cutoff_minute = src.getStopCutoffMinute();
        stop_cutoff_second = src.getStopCutoffSecond();
        // The zone is cloned so later changes to src's TimeZone do not reach this copy; the
        // exceptions list, by contrast, is the same instance src holds.
        cutoff_timezone = (TimeZone) src.getCutoffTimezone().clone();
        first_activation_only = src.getFirstActivationOnly();
        activationRestrictionExceptions = src.getActivationRestrictionExceptions();
    }

    //</editor-fold>

    //<editor-fold desc="Properties">

    public final String getUuid() { return uuid; }
    public final int getStartCutoffYear() { return start_cutoff_year; }
    public final int getStartCutoffMonth() { return start_cutoff_month; }
    public final int getStartCutoffDay() { return start_cutoff_day; }
    public final int getStartCutoffDayOfWeek() { return start_cutoff_day_of_week; }
    public final int getStartCutoffHour() { return start_cutoff_hour; }
    public final int getStartCutoffMinute() { return start_cutoff_minute; }
    public final int getStartCutoffSecond() { return start_cutoff_second; }
    public final int getStopCutoffYear() { return stop_cutoff_year; }
    public final int getStopCutoffMonth() { return stop_cutoff_month; }
    public final int getStopCutoffDay() { return stop_cutoff_day; }
    public final int getStopCutoffDayOfWeek() { return stop_cutoff_day_of_week; }
    public final int getStopCutoffHour() { return stop_cutoff_hour; }
    public final int getStopCutoffMinute() { return stop_cutoff_minute; }
    public final int getStopCutoffSecond() { return stop_cutoff_second; }
    public final TimeZone getCutoffTimezone() { return cutoff_timezone; }
    public final boolean getFirstActivationOnly() { return first_activation_only; }
    public final ArrayList<ActivationRestrictionException> getActivationRestrictionExceptions() { return activationRestrictionExceptions; }

    //</editor-fold>

    //<editor-fold desc="Static Methods">

    protected static ArrayList<? extends ActivationRestrictionV2> createListFromJson(JsonResponse jsonResponse) throws JSONException, IOException{

        // Get the array of activationrestrictionv2 objects.
        JSONArray activationRestrictionV2s = jsonResponse.getData().getJSONArray("activationrestrictionv2s");

        // The data object must contain "activationrestrictionv2s", otherwise getJSONArray throws
        // JSONException.
        return createListFromJson(activationRestrictionV2s);
    }

    protected static ArrayList<? extends ActivationRestrictionV2> createListFromJson(JSONArray jsonArray) throws JSONException, IOException {

        // Create an ArrayList of activationrestrictionv2 objects.
        ArrayList<ActivationRestrictionV2> activationRestrictionV2s = new ArrayList<>(jsonArray.length());

        // Parse the JSONArray and create an ActivationRestrictionV2 object. Add each one to the ArrayList.
        for(int i = 0; i < jsonArray.length(); i++) {
            // A single malformed element throws out of the loop, so no partial list is ever
            // returned.
            ActivationRestrictionV2 activationRestrictionV2 = new ActivationRestrictionV2(jsonArray.getJSONObject(i));
            activationRestrictionV2s.add(activationRestrictionV2);
        }

        return activationRestrictionV2s;
    }
    
    /**
     * Joins uuids in list order, e.g. uuids a, b, c give "a,b,c"; the comma is skipped while csv
     * is still empty, and an empty list gives "".
     */
    protected static String getUuidCsvFromArray(ArrayList<? extends ActivationRestrictionV2> activationRestrictions) {
        String csv = "";
        for (ActivationRestrictionV2 activationRestriction : activationRestrictions) {
            csv += ((csv.length() == 0)? "" : ",") + activationRestriction.getUuid();
        }
        return csv;
    }

    //</editor-fold>

    //<editor-fold desc="Public Getters">

    /**
     *
     * @param currentTime The current time (internally converted to the cutoff time zone).
     * @return A boolean value specifying whether or not the passed restriction passes.
     */
    public final boolean passedRestriction(Calendar currentTime) {
        // Determine which cutoffs are set.
        boolean hasStartCutoff = start_cutoff_year > -1 || start_cutoff_month > -1 || start_cutoff_day > -1 || start_cutoff_day_of_week > -1 || start_cutoff_hour > -1 || start_cutoff_minute > -1 || start_cutoff_second > -1;
        // A side counts as set when any one of its seven parts is above -1.
        boolean hasStopCutoff = stop_cutoff_year > -1 || stop_cutoff_month > -1 || stop_cutoff_day > -1 || stop_cutoff_day_of_week > -1 || stop_cutoff_hour > -1 || stop_cutoff_minute > -1 || stop_cutoff_second > -1;

        // Get relevant cutoffs.
        Calendar startCutoff = null;
        Calendar stopCutoff = null;
        // The start cutoff is always built with endOfDay true and the stop cutoff with false,
        // which decides how unset lower parts are filled.
        if (hasStartCutoff && hasStopCutoff) {
            startCutoff = getCutoff(currentTime, start_cutoff_year, start_cutoff_month, start_cutoff_day, start_cutoff_day_of_week, start_cutoff_hour, start_cutoff_minute, start_cutoff_second, true);
            stopCutoff = getCutoff(currentTime, stop_cutoff_year, stop_cutoff_month, stop_cutoff_day, stop_cutoff_day_of_week, stop_cutoff_hour, stop_cutoff_minute, stop_cutoff_second, false);
        } else if (hasStartCutoff) {
            startCutoff = getCutoff(currentTime, start_cutoff_year, start_cutoff_month, start_cutoff_day, start_cutoff_day_of_week, start_cutoff_hour, start_cutoff_minute, start_cutoff_second, true);
        } else if (hasStopCutoff) {
            stopCutoff = getCutoff(currentTime, stop_cutoff_year, stop_cutoff_month, stop_cutoff_day, stop_cutoff_day_of_week, stop_cutoff_hour, stop_cutoff_minute, stop_cutoff_second, false);
        }

        // Return based on cutoffs.
        return (startCutoff != null && stopCutoff != null)? (startCutoff.getTime().after(currentTime.getTime()) || stopCutoff.getTime().before(currentTime.getTime())) :
                (startCutoff != null)? startCutoff.getTime().after(currentTime.getTime()) :
                        (stopCutoff != null)? stopCutoff.getTime().before(currentTime.getTime()) : false;
    }

    //</editor-fold>

    //<editor-fold desc="Private Getters">

    private Calendar getCutoff(Calendar currentTime, int cutoffYear, int cutoffMonth, int cutoffDay, int cutoffDayOfWeek, int cutoffHour, int cutoffMinute, int cutoffSecond, boolean endOfDay) {
        // Cloned so the caller's Calendar is untouched; parts left unset keep the current time's
        // values as seen in cutoff_timezone.
        Calendar restrictionTime = (Calendar) currentTime.clone();

        restrictionTime.setTimeZone(cutoff_timezone);
        // Result discarded; called only so the Calendar brings its lazily computed state up to
        // date after the zone change, before fields are overwritten.
        restrictionTime.getTimeInMillis();

        // Once a more significant part is set, each unset less significant part is reset rather
        // than inherited from the current time.
        boolean zeroRemaining = false;
        if (cutoffYear > -1) {
            restrictionTime.set(Calendar.YEAR, cutoffYear);
            zeroRemaining = true;
        }
        if (cutoffMonth > -1) {
            // Converts the 1-based month to Calendar's 0-based value, e.g. 3 becomes 2.
            restrictionTime.set(Calendar.MONTH, cutoffMonth-1);
            zeroRemaining = true;
        } else if (zeroRemaining) {
            // An unset month after a set year becomes January for both start and stop cutoffs.
            restrictionTime.set(Calendar.MONTH, 0);
        }
        if (cutoffDay > -1) {
            // Day of month takes precedence when both day and day of week are set.
            restrictionTime.set(Calendar.DAY_OF_MONTH, cutoffDay);
            zeroRemaining = true;
        } else if (cutoffDayOfWeek > -1) {
            restrictionTime.set(Calendar.DAY_OF_WEEK, cutoffDayOfWeek);
            zeroRemaining = true;
        } else if (zeroRemaining) {
            // An unset day after a set year or month becomes the 1st.
            restrictionTime.set(Calendar.DAY_OF_MONTH, 1);
        }
        if (cutoffHour > -1) {
            restrictionTime.set(Calendar.HOUR_OF_DAY, cutoffHour);
            zeroRemaining = true;
        } else if (zeroRemaining) {
            // Start cutoffs fill an unset hour, minute and second with 23, 59, 59 and stop cutoffs
            // with 0, 0, 0. Example: year only gives 1 January 23:59:59 for a start and 00:00:00
            // for a stop.
            restrictionTime.set(Calendar.HOUR_OF_DAY, (endOfDay)? 23 : 0);
        }
        if (cutoffMinute > -1) {
            restrictionTime.set(Calendar.MINUTE, cutoffMinute);
            zeroRemaining = true;
        } else if (zeroRemaining) {
            restrictionTime.set(Calendar.MINUTE, (endOfDay)? 59 : 0);
        }
        // MILLISECOND is never set, so the cutoff keeps the current time's milliseconds.
        if (cutoffSecond > -1) {
            restrictionTime.set(Calendar.SECOND, cutoffSecond);
        } else if (zeroRemaining) {
            restrictionTime.set(Calendar.SECOND, (endOfDay)? 59 : 0);
        }

        // Result discarded; forces the fields set above to be resolved into an instant before the
        // Calendar is handed back.
        restrictionTime.getTimeInMillis();

        return restrictionTime;
    }

    //</editor-fold>

    //<editor-fold desc="Parcelable">

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match the read order in the Parcel constructor exactly, or fields
        // are read into the wrong places.
        out.writeString(uuid);
        out.writeInt(start_cutoff_year);
        out.writeInt(start_cutoff_month);
        out.writeInt(start_cutoff_day);
        out.writeInt(start_cutoff_day_of_week);
        out.writeInt(start_cutoff_hour);
        out.writeInt(start_cutoff_minute);
        out.writeInt(start_cutoff_second);
        out.writeInt(stop_cutoff_year);
        out.writeInt(stop_cutoff_month);
        out.writeInt(stop_cutoff_day);
        out.writeInt(stop_cutoff_day_of_week);
        out.writeInt(stop_cutoff_hour);
        out.writeInt(stop_cutoff_minute);
        out.writeInt(stop_cutoff_second);
        // Only the zone ID is written; it is resolved back to a TimeZone on read.
        out.writeString(cutoff_timezone.getID());
        // Written as 1 or 0 and read back by comparing with 1.
        out.writeInt((first_activation_only)? 1 : 0);
    }

    /**
     * activationRestrictionExceptions is not part of the parcel, so an object rebuilt here has a
     * null list.
     */
    protected ActivationRestrictionV2(Parcel in) {
        uuid = in.readString();
        start_cutoff_year = in.readInt();
        start_cutoff_month = in.readInt();
        start_cutoff_day = in.readInt();
        start_cutoff_day_of_week = in.readInt();
        start_cutoff_hour = in.readInt();
        start_cutoff_minute = in.readInt();
        start_cutoff_second = in.readInt();
        stop_cutoff_year = in.readInt();
        stop_cutoff_month = in.readInt();
        stop_cutoff_day = in.readInt();
        stop_cutoff_day_of_week = in.readInt();
        stop_cutoff_hour = in.readInt();
        stop_cutoff_minute = in.readInt();
        stop_cutoff_second = in.readInt();
        cutoff_timezone = TimeZone.getTimeZone(in.readString());
        first_activation_only = (in.readInt() == 1);
    }

    /**
     * Android uses this to rebuild instances and arrays when unmarshalling the Parcel.
     */
    public static final Parcelable.Creator<ActivationRestrictionV2> CREATOR = new Parcelable.Creator<ActivationRestrictionV2>() {
        @Override
        public ActivationRestrictionV2 createFromParcel(Parcel in) {
            return new ActivationRestrictionV2(in);
        }

        @Override
        public ActivationRestrictionV2[] newArray(int size) {
            return new ActivationRestrictionV2[size];
        }
    };

    //</editor-fold>
}
