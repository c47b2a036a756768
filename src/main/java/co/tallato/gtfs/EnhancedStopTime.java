/*
 * Extends a StopTime with four trip-level strings: the trip's departure and arrival times and its
 * first and last stop ids. A full constructor and a copy constructor fill them. For Android Parcel
 * transport, writeToParcel writes the StopTime fields through the superclass and then the four
 * strings. The private Parcel constructor reads back in that same order, and CREATOR reaches it.
 */
package co.tallato.gtfs;

import android.os.Parcel;
import android.os.Parcelable;

// A stop time extended with its trip's departure and arrival times and the trip's origin and destination stops.

public class EnhancedStopTime extends StopTime implements Parcelable{

    private String trip_departure_time; // trip's departure time
    private String trip_arrival_time; // trip's arrival time
    private String origin_stop_id; // first stop's stop id
    private String destination_stop_id; // last stop's stop id

    public EnhancedStopTime(String trip_id, String arrival_time, String departure_time,
                            String stop_id, int stop_sequence, String stop_headsign,
                            int pickup_type, int drop_off_type, float shape_dist_traveled, String agency_id,
                            String trip_departure_time, String trip_arrival_time,
                            String origin_stop_id, String destination_stop_id){
        super(trip_id, arrival_time, departure_time, stop_id, stop_sequence, stop_headsign, pickup_type, drop_off_type, shape_dist_traveled, agency_id);
        this.trip_departure_time = trip_departure_time;
        this.trip_arrival_time = trip_arrival_time;
        this.origin_stop_id = origin_stop_id;
        this.destination_stop_id = destination_stop_id;
    }

    /**
     * Copies the StopTime part through the superclass copy constructor, then takes the four trip
     * fields through src's getters.
     */
    public EnhancedStopTime(EnhancedStopTime src){
        super(src);
        trip_departure_time = src.getTripDepartureTime();
        trip_arrival_time = src.getTripArrivalTime();
        origin_stop_id = src.getOriginStopId();
        destination_stop_id = src.getDestinationStopId();
    }

    /**
     * These getters are final, so a subclass cannot change what the copy constructor reads from
     * its source.
     */
    public final String getTripDepartureTime(){return trip_departure_time;}
    public final String getTripArrivalTime(){return trip_arrival_time;}
    public final String getOriginStopId(){return origin_stop_id;}
    public final String getDestinationStopId(){return destination_stop_id;}

    @Override
    public int describeContents() {
        // Zero declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields go first because the Parcel constructor calls super(in) before
        // reading the strings. The four writeString calls must stay in the same order as the four
        // readString calls, or the values land in the wrong fields.
        super.writeToParcel(dest, flags);
        dest.writeString(trip_departure_time);
        dest.writeString(trip_arrival_time);
        dest.writeString(origin_stop_id);
        dest.writeString(destination_stop_id);
    }

    /**
     * This is private, so outside code rebuilds an instance from a Parcel only through CREATOR.
     */
    private EnhancedStopTime(Parcel in) {
        super(in);
        trip_departure_time = in.readString();
        trip_arrival_time = in.readString();
        origin_stop_id = in.readString();
        destination_stop_id = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild EnhancedStopTime objects from a Parcel, and
     * newArray returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<EnhancedStopTime> CREATOR = new Parcelable.Creator<EnhancedStopTime>() {
        @Override
        public EnhancedStopTime createFromParcel(Parcel in) {
            return new EnhancedStopTime(in);
        }

        @Override
        public EnhancedStopTime[] newArray(int size) {
            return new EnhancedStopTime[size];
        }
    };
}
