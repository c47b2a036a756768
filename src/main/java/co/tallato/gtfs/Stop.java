/*
 * Holds one row of a GTFS stops table as a mutable value object and converts it between three
 * forms: a database Cursor row, an Android Parcel and a plain Java object. parseStops reads every
 * row of a query result into new Stop instances and then closes the cursor. writeToParcel and the
 * Parcel constructor mirror each other field by field, and the copy constructor rebuilds a Stop
 * through its getters. equals and hashCode rest on stop_id alone, so setStop_id is the one call
 * that changes which stops compare equal.
 */
package co.tallato.gtfs;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Stop implements Parcelable {
    private static final String TAG = "Stop";
    private String stop_id;
    private String stop_code;
    private String stop_name;
    private String stop_desc;
    /**
     * Coordinates are kept as float, so values read with getFloat and written with writeFloat keep
     * only about seven significant digits.
     */
    private float stop_lat;
    private float stop_lon;
    private String zone_id;
    private String stop_url;
    private String location_type;
    private String parent_station;
    private String stop_timezone;
    private int wheelchair_boarding;
    private String agency_id;

    public Stop(String stop_id, String stop_code, String stop_name, String stop_desc, float stop_lat, float stop_lon,
                String zone_id, String stop_url, String location_type, String parent_station, String stop_timezone,
                int wheelchair_boarding, String agency_id) {
        this.stop_id = stop_id;
        this.stop_code = stop_code;
        this.stop_name = stop_name;
        this.stop_desc = stop_desc;
        this.stop_lat = stop_lat;
        this.stop_lon = stop_lon;
        this.zone_id = zone_id;
        this.stop_url = stop_url;
        this.location_type = location_type;
        this.parent_station = parent_station;
        this.stop_timezone = stop_timezone;
        this.wheelchair_boarding = wheelchair_boarding;
        this.agency_id = agency_id;
    }

    /**
     * Copies every field through the public getters, and src must be non-null. The values are
     * Strings, floats and ints, and Strings are immutable, so the copy shares no mutable state
     * with src.
     */
    public Stop(Stop src) {
        stop_id = src.getIdentifier();
        stop_code = src.getStopCode();
        stop_name = src.getStopName();
        stop_desc = src.getStopDesc();
        stop_lat = src.getStopLat();
        stop_lon = src.getStopLon();
        zone_id = src.getZoneId();
        stop_url = src.getStopUrl();
        location_type = src.getLocationType();
        parent_station = src.getParentStation();
        stop_timezone = src.getStopTimezone();
        wheelchair_boarding = src.getWheelchairBoarding();
        agency_id = src.getAgenctId();
    }

    /**
     * Leaves every String field null and the numeric fields zero. Such a Stop hashes to 0 and
     * equals no other Stop, because equals needs a non-null identifier to match.
     */
    public Stop() {}

    public final String getIdentifier() {
        return stop_id;
    }

    public final String getStopCode() {
        return stop_code;
    }

    public final String getStopName() {
        return stop_name;
    }

    public final String getStopDesc() {
        return stop_desc;
    }

    public final float getStopLat() {
        return stop_lat;
    }

    public final float getStopLon() {
        return stop_lon;
    }

    public final String getZoneId() {
        return zone_id;
    }

    public final String getStopUrl() {
        return stop_url;
    }

    public final String getLocationType() {
        return location_type;
    }

    public final String getParentStation() {
        return parent_station;
    }

    public final String getStopTimezone() {
        return stop_timezone;
    }

    public final int getWheelchairBoarding() {
        return wheelchair_boarding;
    }

    public final String getAgenctId() {
        return agency_id;
    }

    /**
     * This changes the only field that equals and hashCode read. A Stop already stored in a
     * HashSet, or used as a HashMap key, will not be found after its id changes.
     */
    public void setStop_id(String stop_id) {
        this.stop_id = stop_id;
    }

    /**
     * Two stops are equal only when the other object is a Stop with a non-null id equal to this
     * one's. For example, stops with id "S1" but different names are equal, and two stops with
     * null ids are not equal, not even to themselves.
     */
    @Override
    public final boolean equals(Object obj) {
        boolean ret = false;
        if (obj != null && obj instanceof Stop) {
            Stop cmp = (Stop)obj;
            if (cmp.getIdentifier() != null && cmp.getIdentifier().equals(stop_id)) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public final int hashCode() {
        // Hashes only stop_id to stay consistent with equals; a null id hashes to 0.
        return stop_id != null ? stop_id.hashCode() : 0;
    }

    /**
     * Returns an empty list for a null or empty cursor and never returns null. The cursor must be
     * open, and the caller gives up ownership of it.
     */
    public static final ArrayList<Stop> parseStops(Cursor cursor) {
        ArrayList<Stop> stops = new ArrayList<>();
        if (cursor != null) {
            // moveToFirst returns false when the result has no rows, which skips straight to
            // close.
            if (cursor.moveToFirst()) {

                // Column positions are looked up once, not once per row. Every named column must
                // be in the query's projection, because getColumnIndex reports a missing column as
                // -1.
                int idx_stop_id = cursor.getColumnIndex("stop_id");
                int idx_stop_code = cursor.getColumnIndex("stop_code");
                int idx_stop_name = cursor.getColumnIndex("stop_name");
                int idx_stop_desc = cursor.getColumnIndex("stop_desc");
                int idx_stop_lat = cursor.getColumnIndex("stop_lat");
                int idx_stop_lon = cursor.getColumnIndex("stop_lon");
                int idx_zone_id = cursor.getColumnIndex("zone_id");
                int idx_stop_url = cursor.getColumnIndex("stop_url");
                int idx_location_type = cursor.getColumnIndex("location_type");
                int idx_parent_station = cursor.getColumnIndex("parent_station");
                int idx_stop_timezone = cursor.getColumnIndex("stop_timezone");
                int idx_wheelchair_boarding = cursor.getColumnIndex("wheelchair_boarding");
                int idx_agency_id = cursor.getColumnIndex("agency_id");

                // Runs from the first row to one past the last and builds one Stop per row. The
                // list keeps the cursor's row order, and duplicate ids give duplicate entries.
                while (!cursor.isAfterLast()) {
                    String stop_id = cursor.getString(idx_stop_id);
                    String stop_code = cursor.getString(idx_stop_code);
                    String stop_name = cursor.getString(idx_stop_name);
                    String stop_desc = cursor.getString(idx_stop_desc);
                    float stop_lat = cursor.getFloat(idx_stop_lat);
                    float stop_lon = cursor.getFloat(idx_stop_lon);
                    String zone_id = cursor.getString(idx_zone_id);
                    String stop_url = cursor.getString(idx_stop_url);
                    String location_type = cursor.getString(idx_location_type);
                    String parent_station = cursor.getString(idx_parent_station);
                    String stop_timezone = cursor.getString(idx_stop_timezone);
                    int wheelchair_boarding = cursor.getInt(idx_wheelchair_boarding);
                    String agency_id = cursor.getString(idx_agency_id);

                    Stop stop = new Stop(stop_id, stop_code, stop_name, stop_desc, stop_lat, stop_lon, zone_id, stop_url,
                            location_type, parent_station, stop_timezone, wheelchair_boarding, agency_id);
                    stops.add(stop);
                    cursor.moveToNext();
                }
            }
            // Closed whether or not any rows were read, so the caller must not touch the cursor
            // afterwards.
            cursor.close();
        }
        return stops;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or moving a field in
     * one method without the other shifts every later value.
     */
    protected Stop(Parcel in) {
        stop_id = in.readString();
        stop_code = in.readString();
        stop_name = in.readString();
        stop_desc = in.readString();
        stop_lat = in.readFloat();
        stop_lon = in.readFloat();
        zone_id = in.readString();
        stop_url = in.readString();
        location_type = in.readString();
        parent_station = in.readString();
        stop_timezone = in.readString();
        wheelchair_boarding = in.readInt();
        agency_id = in.readString();
    }


    /**
     * Android finds this static field by the name CREATOR to rebuild Stop objects from a Parcel.
     * newArray returns an array of nulls of the requested size.
     */
    public static final Creator<Stop> CREATOR = new Creator<Stop>() {
        @Override
        public Stop createFromParcel(Parcel in) {
            return new Stop(in);
        }

        @Override
        public Stop[] newArray(int size) {
            return new Stop[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stop_id);
        dest.writeString(stop_code);
        dest.writeString(stop_name);
        dest.writeString(stop_desc);
        dest.writeFloat(stop_lat);
        dest.writeFloat(stop_lon);
        dest.writeString(zone_id);
        dest.writeString(stop_url);
        dest.writeString(location_type);
        dest.writeString(parent_station);
        dest.writeString(stop_timezone);
        dest.writeInt(wheelchair_boarding);
        dest.writeString(agency_id);
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers are left bare; null fields print as
        // null.
        return "Stop{" +
                "stop_id='" + stop_id + '\'' +
                ", stop_code='" + stop_code + '\'' +
                ", stop_name='" + stop_name + '\'' +
                ", stop_desc='" + stop_desc + '\'' +
                ", stop_lat=" + stop_lat +
                ", stop_lon=" + stop_lon +
                ", zone_id='" + zone_id + '\'' +
                ", stop_url='" + stop_url + '\'' +
                ", location_type='" + location_type + '\'' +
                ", parent_station='" + parent_station + '\'' +
                ", stop_timezone='" + stop_timezone + '\'' +
                ", wheelchair_boarding=" + wheelchair_boarding +
                ", agency_id='" + agency_id + '\'' +
                '}';
    }
}
