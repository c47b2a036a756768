/*
 * Represents one row of a GTFS stop_times table, linking a trip to a stop at a position in its
 * sequence, and converts it between a Cursor row, an Android Parcel and a plain object.
 * parseStopTimes builds one StopTime per cursor row, then closes the cursor. writeToParcel and the
 * Parcel constructor must keep the same field order. This class does not override equals or
 * hashCode, so two StopTime objects holding the same values are still distinct in collections.
 */
package co.tallato.gtfs;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class StopTime implements Parcelable {

    private static final String TAG = "StopTime";
    private String trip_id;
    /**
     * Arrival and departure times are stored as the raw strings the cursor returns. Nothing here
     * parses or validates them.
     */
    private String arrival_time;
    private String departure_time;
    private String stop_id;
    /**
     * Read with getInt and written with writeInt, so it carries the sequence number as a whole
     * number only.
     */
    private int stop_sequence;
    private String stop_headsign;
    private int pickup_type;
    private int drop_off_type;
    private float shape_dist_traveled;
    private String agency_id;

    public StopTime(String trip_id, String arrival_time, String departure_time, String stop_id, int stop_sequence,
                    String stop_headsign, int pickup_type, int drop_off_type, float shape_dist_traveled,
                    String agency_id) {
        this.trip_id = trip_id;
        this.arrival_time = arrival_time;
        this.departure_time = departure_time;
        this.stop_id = stop_id;
        this.stop_sequence = stop_sequence;
        this.stop_headsign = stop_headsign;
        this.pickup_type = pickup_type;
        this.drop_off_type = drop_off_type;
        this.shape_dist_traveled = shape_dist_traveled;
        this.agency_id = agency_id;
    }

    /**
     * Fills only the trip and stop identifiers. Every other field keeps its default: null for
     * Strings and 0 for numbers.
     */
    public StopTime(String trip_id, String stop_id) {
        this.trip_id = trip_id;
        this.stop_id = stop_id;
        this.agency_id= agency_id;
    }

    /**
     * Copies all ten fields through the getters, and src must be non-null. The copy is independent
     * because every field is a primitive or an immutable String.
     */
    public StopTime(StopTime src) {
        trip_id = src.getTripId();
        arrival_time = src.getArrivalTime();
        departure_time = src.getDepartureTime();
        stop_id = src.getStopId();
        stop_sequence = src.getStopSequence();
        stop_headsign = src.getStopHeadsign();
        pickup_type = src.getPickupType();
        drop_off_type = src.getDropOffType();
        shape_dist_traveled = src.getShapeDistTraveled();
        agency_id = src.getAgencyId();
    }

    public final String getTripId() {
        return trip_id;
    }

    public final String getArrivalTime() {
        return arrival_time;
    }

    public final String getDepartureTime() {
        return departure_time;
    }

    public final String getStopId() {
        return stop_id;
    }

    public final int getStopSequence() {
        return stop_sequence;
    }

    public final String getStopHeadsign() {
        return stop_headsign;
    }

    public final int getPickupType() {
        return pickup_type;
    }

    public final int getDropOffType() {
        return drop_off_type;
    }

    public final float getShapeDistTraveled() {
        return shape_dist_traveled;
    }

    public final String getAgencyId() {
        return agency_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.trip_id);
        out.writeString(this.arrival_time);
        out.writeString(this.departure_time);
        out.writeString(this.stop_id);
        out.writeInt(this.stop_sequence);
        out.writeString(this.stop_headsign);
        out.writeInt(this.pickup_type);
        out.writeInt(this.drop_off_type);
        out.writeFloat(this.shape_dist_traveled);
        out.writeString(this.agency_id);
    }

    /**
     * Public, so it can be called directly as well as through CREATOR. The Parcel must be
     * positioned at data that writeToParcel produced.
     */
    public StopTime(Parcel in) {
        this.trip_id = in.readString();
        this.arrival_time = in.readString();
        this.departure_time = in.readString();
        this.stop_id = in.readString();
        this.stop_sequence = in.readInt();
        this.stop_headsign = in.readString();
        this.pickup_type = in.readInt();
        this.drop_off_type = in.readInt();
        this.shape_dist_traveled = in.readFloat();
        this.agency_id = in.readString();
    }

    /**
     * Android looks this field up by name when it rebuilds StopTime objects or arrays from a
     * Parcel.
     */
    public static final Creator<StopTime> CREATOR = new Creator<StopTime>() {
        @Override
        public StopTime createFromParcel(Parcel in) {
            return new StopTime(in);
        }

        @Override
        public StopTime[] newArray(int size) {
            return new StopTime[size];
        }
    };

    /**
     * Returns an empty list for a null or empty cursor. The cursor is always closed when it is
     * non-null, so the caller hands over ownership.
     */
    public static ArrayList<StopTime> parseStopTimes(Cursor cursor) {
        ArrayList<StopTime> stopTimes = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int idx_arrival_time = cursor.getColumnIndex("arrival_time");
                int idx_departure_time = cursor.getColumnIndex("departure_time");
                // The drop_off_type column's index and value pass through variables named
                // idx_drop_off_time and drop_off_time. The value reaches the constructor's
                // drop_off_type argument.
                int idx_drop_off_time = cursor.getColumnIndex("drop_off_type");
                int idx_pickup_type = cursor.getColumnIndex("pickup_type");
                int idx_shape_dist_traveled = cursor.getColumnIndex("shape_dist_traveled");
                int idx_stop_headsign = cursor.getColumnIndex("stop_headsign");
                int idx_stop_sequence = cursor.getColumnIndex("stop_sequence");
                int idx_stop_id = cursor.getColumnIndex("stop_id");
                int idx_trip_id = cursor.getColumnIndex("trip_id");
                int idx_agency_id = cursor.getColumnIndex("agency_id");

                // Builds one StopTime per row, in cursor order; duplicate rows give duplicate
                // entries.
                while (!cursor.isAfterLast()) {
                    String arrival_time = cursor.getString(idx_arrival_time);
                    String departure_time = cursor.getString(idx_departure_time);
                    int drop_off_time = cursor.getInt(idx_drop_off_time);
                    int pickup_type = cursor.getInt(idx_pickup_type);
                    float shape_dist_traveled = cursor.getFloat(idx_shape_dist_traveled);
                    String stop_headsign = cursor.getString(idx_stop_headsign);
                    int stop_sequence = cursor.getInt(idx_stop_sequence);
                    String stop_id = cursor.getString(idx_stop_id);
                    String trip_id = cursor.getString(idx_trip_id);
                    String agency_id = cursor.getString(idx_agency_id);

                    // The arguments follow the constructor's parameter order, which differs from
                    // the order the columns are read above, so reordering here must be checked
                    // against the constructor.
                    StopTime stopTime = new StopTime(trip_id, arrival_time, departure_time, stop_id, stop_sequence,
                            stop_headsign, pickup_type, drop_off_time, shape_dist_traveled, agency_id);
                    stopTimes.add(stopTime);
                    cursor.moveToNext();
                }
            }
            // Closed even when there were no rows; the cursor is unusable after this.
            cursor.close();
        }
        return stopTimes;
    }

    @Override
    public String toString() {
        return "StopTime{" +
                "trip_id='" + trip_id + '\'' +
                ", arrival_time='" + arrival_time + '\'' +
                ", departure_time='" + departure_time + '\'' +
                ", stop_id='" + stop_id + '\'' +
                ", stop_sequence=" + stop_sequence +
                ", stop_headsign='" + stop_headsign + '\'' +
                ", pickup_type=" + pickup_type +
                ", drop_off_type=" + drop_off_type +
                ", shape_dist_traveled=" + shape_dist_traveled +
                ", agency_id='" + agency_id + '\'' +
                '}';
    }
}
