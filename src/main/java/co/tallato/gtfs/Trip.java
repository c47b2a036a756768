/*
 * Represents one row of a GTFS trips table and converts it between a Cursor row, an Android Parcel
 * and a plain object. parseTrips turns each cursor row into a Trip, in row order, and closes the
 * cursor. writeToParcel and the private Parcel constructor agree on a fixed nine-field order. The
 * class has no setters, so a Trip is not changed after construction.
 */
package co.tallato.gtfs;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Trip implements Parcelable {

    private static final String TAG = "Trip";
    private String route_id;
    private String service_id;
    private String trip_id;
    private String trip_headsign;
    private String trip_short_name;
    /**
     * Stored as an int read with getInt, so any non-integer value in the column is not kept as
     * written.
     */
    private int direction_id;
    private String block_id;
    private String shape_id;
    private int wheelchair_accessible;

    /**
     * The tip_headsign parameter is stored in trip_headsign, so it is the fourth argument that
     * sets the headsign.
     */
    public Trip (String route_id, String service_id, String trip_id, String tip_headsign, String trip_short_name,
                 int direction_id, String block_id, String shape_id, int wheelchair_accessible) {
        this.route_id = route_id;
        this.service_id = service_id;
        this.trip_id = trip_id;
        this.trip_headsign = tip_headsign;
        this.trip_short_name = trip_short_name;
        this.direction_id = direction_id;
        this.block_id = block_id;
        this.shape_id = shape_id;
        this.wheelchair_accessible = wheelchair_accessible;
    }

    /**
     * Copies all nine fields through the getters, and src must be non-null. The fields are Strings
     * and ints, so the copy shares no mutable state with src.
     */
    public Trip (Trip src) {
        route_id = src.getRouteId();
        service_id = src.getServiceId();
        trip_id = src.getTripId();
        trip_headsign = src.getTripHeadsign();
        trip_short_name = src.getTripShortName();
        direction_id = src.getDirectionId();
        block_id = src.getBlockId();
        shape_id = src.getShapeId();
        wheelchair_accessible = src.getWheelchairAccessible();
    }

    public final String getRouteId() {
        return route_id;
    }

    public final String getServiceId() {
        return service_id;
    }

    public final String getTripId() {
        return trip_id;
    }

    public final String getTripHeadsign() {
        return trip_headsign;
    }

    public final String getTripShortName() {
        return trip_short_name;
    }

    public final int getDirectionId() {
        return direction_id;
    }

    public final String getBlockId() {
        return block_id;
    }

    public final String getShapeId() {
        return shape_id;
    }

    public final int getWheelchairAccessible() {
        return wheelchair_accessible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.route_id);
        out.writeString(this.service_id);
        out.writeString(this.trip_id);
        out.writeString(this.trip_headsign);
        out.writeString(this.trip_short_name);
        out.writeInt(this.direction_id);
        out.writeString(this.block_id);
        out.writeString(this.shape_id);
        out.writeInt(this.wheelchair_accessible);

    }

    /**
     * Private, so Parcel data can be turned into a Trip only through CREATOR. The reads mirror
     * writeToParcel one for one.
     */
    private Trip(Parcel in) {
        this.route_id = in.readString();
        this.service_id = in.readString();
        this.trip_id = in.readString();
        this.trip_headsign = in.readString();
        this.trip_short_name = in.readString();
        this.direction_id = in.readInt();
        this.block_id = in.readString();
        this.shape_id = in.readString();
        this.wheelchair_accessible = in.readInt();
    }

    /**
     * Found by Android under the name CREATOR; newArray returns an array of nulls.
     */
    public static final Creator<Trip> CREATOR = new Creator<Trip>() {
        @Override
        public Trip createFromParcel(Parcel in) {
            return new Trip(in);
        }

        @Override
        public Trip[] newArray(int size) {
            return new Trip[size];
        }
    };

    /**
     * Returns an empty list when the cursor is null or has no rows. The cursor is closed whenever
     * it is non-null, so callers must not reuse it.
     */
    public static ArrayList<Trip> parseTrips(Cursor cursor) {
        ArrayList<Trip> trips = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int idx_route_id = cursor.getColumnIndex("route_id");
                int idx_service_id = cursor.getColumnIndex("service_id");
                int idx_trip_id = cursor.getColumnIndex("trip_id");
                int idx_trip_headsign = cursor.getColumnIndex("trip_headsign");
                int idx_trip_short_name = cursor.getColumnIndex("trip_short_name");
                int idx_direction_id = cursor.getColumnIndex("direction_id");
                int idx_block_id = cursor.getColumnIndex("block_id");
                int idx_shape_id = cursor.getColumnIndex("shape_id");
                // All nine columns must be in the query's projection, because getColumnIndex
                // returns -1 for a missing name.
                int idx_wheelchair_accessible = cursor.getColumnIndex("wheelchair_accessible");
                // Builds one Trip per row until the cursor moves past the last row. Duplicate
                // trip_id rows each produce their own Trip.
                while (!cursor.isAfterLast()) {
                    String route_id = cursor.getString(idx_route_id);
                    String service_id = cursor.getString(idx_service_id);
                    String trip_id = cursor.getString(idx_trip_id);
                    String trip_headsign = cursor.getString(idx_trip_headsign);
                    String trip_short_name = cursor.getString(idx_trip_short_name);
                    int direction_id = cursor.getInt(idx_direction_id);
                    String block_id = cursor.getString(idx_block_id);
                    String shape_id = cursor.getString(idx_shape_id);
                    int wheelchair_accessible = cursor.getInt(idx_wheelchair_accessible);

                    Trip trip = new Trip(route_id, service_id, trip_id, trip_headsign, trip_short_name, direction_id,
                            block_id, shape_id, wheelchair_accessible);
                    trips.add(trip);
                    cursor.moveToNext();
                }
            }
            // Reached after reading all rows, or right after an empty result, so the cursor is
            // released on both paths.
            cursor.close();
        }
        return trips;
    }
}
