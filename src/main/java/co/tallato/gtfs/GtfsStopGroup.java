/*
 * Pairs an origin GtfsStop with a destination GtfsStop so the pair can travel in one Android
 * Parcel. writeValue stores each stop with its type, and readValue rebuilds it using GtfsStop's
 * class loader. The read order, origin first and then destination, must match the write order.
 */
package co.tallato.gtfs;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.gtfs.DataObjects.GtfsStop;

public class GtfsStopGroup implements Parcelable {

    GtfsStop originStop;
    GtfsStop destinationStop;

    public GtfsStop getOriginStop() {
        return originStop;
    }

    public GtfsStop getDestinationStop() {
        return destinationStop;
    }

    public GtfsStopGroup(GtfsStop originStop, GtfsStop destinationStop){
        this.originStop = originStop;
        this.destinationStop = destinationStop;
    }


    /**
     * Reads the two stops in the order writeToParcel wrote them, and each result is cast back to
     * GtfsStop.
     */
    protected GtfsStopGroup(Parcel in) {
        originStop = (GtfsStop) in.readValue(GtfsStop.class.getClassLoader());
        destinationStop = (GtfsStop) in.readValue(GtfsStop.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue also accepts null, so a group with a missing stop can still be parcelled.
        dest.writeValue(originStop);
        dest.writeValue(destinationStop);
    }

    @SuppressWarnings("unused")
    public static final Creator<GtfsStopGroup> CREATOR = new Creator<GtfsStopGroup>() {
        @Override
        public GtfsStopGroup createFromParcel(Parcel in) {
            return new GtfsStopGroup(in);
        }

        @Override
        public GtfsStopGroup[] newArray(int size) {
            return new GtfsStopGroup[size];
        }
    };

}
