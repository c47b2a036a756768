/*
 * Carries one trip's stop-time details (trip, stop, departure and arrival times, origin and
 * destination stop ids and agency) as strings exactly as given, plus an availability flag set
 * separately, and writes them all to a Parcel. The constructor never touches the flag, so a new
 * Schedule reports false until setAvailable is called.
 */
package co.tallato.gtfs.DataObjects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The representation of a scheduled trip stop time information.
 */
public class Schedule implements Parcelable {
    private String trip_id;
    private String stop_id;
    private String trip_departure_time;
    private String trip_arrival_time;
    private String origin_stop_id;
    private String destination_stop_id;
    private String agency_id;

    /**
     * Whether this schedule is available.
     */
    private boolean available;

    public Schedule(String trip_id, String stop_id, String trip_departure_time, String trip_arrival_time,
                    String origin_stop_id, String destination_stop_id, String agency_id) {
        this.trip_id =trip_id;
        this.stop_id = stop_id;
        this.agency_id = agency_id;
        this.trip_departure_time = trip_departure_time;
        this.trip_arrival_time = trip_arrival_time;
        this.origin_stop_id = origin_stop_id;
        this.destination_stop_id = destination_stop_id;
    }

    public final String getTripId() {
        return this.trip_id;
    }

    public final String getStopId() {
        return this.stop_id;
    }

    /**
     * @return the trip departure time
     */
    public final String getTripDepartureTime() {
        return trip_departure_time;
    }

    /**
     * @return the agency id of this schedule.
     */
    public String getAgencyId() {
        return agency_id;
    }

    /**
     * @return the trip arrival time
     */
    public final String getTripArrivalTime() {
        return trip_arrival_time;
    }

    /**
     *
     * @return the found origin stop id for the specific trip.
     */
    public final String getOriginStopId() {
        return origin_stop_id;
    }

    /**
     *
     * @return the found destination stop id for the specific trip.
     */
    public final String getDestinationStopId() {
        return destination_stop_id;
    }

    public boolean isAvailable() {
        return available;
    }

    /**
     * Apart from reading from a parcel, this is the only way the flag changes.
     */
    public void setAvailable(boolean available) {
        this.available = available;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Field order here differs from the constructor's argument order; Schedule(Parcel) must
        // read in exactly this order, with the flag third.
        out.writeString(trip_id);
        out.writeString(stop_id);
        // The flag travels as an int, 1 for true and 0 for false; on reading, only 1 maps back to
        // true.
        out.writeInt(available ? 1 : 0);
        out.writeString(agency_id);
        out.writeString(trip_departure_time);
        out.writeString(trip_arrival_time);
        out.writeString(origin_stop_id);
        out.writeString(destination_stop_id);
    }

    public static final Creator<Schedule> CREATOR = new Creator<Schedule>() {
        @Override
        public Schedule createFromParcel(Parcel in) {
            return new Schedule(in);
        }

        @Override
        public Schedule[] newArray(int size) {
            return new Schedule[size];
        }
    };

    /**
     * Private, so instances are rebuilt from a Parcel only through CREATOR.
     */
    private Schedule(Parcel in) {
        trip_id = in.readString();
        stop_id = in.readString();
        available = in.readInt() == 1;
        agency_id = in.readString();
        trip_departure_time = in.readString();
        trip_arrival_time = in.readString();
        origin_stop_id = in.readString();
        destination_stop_id = in.readString();
    }
}
