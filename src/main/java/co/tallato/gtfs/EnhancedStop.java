/*
 * Extends Stop with one availability flag. Its constructors take the full set of Stop fields, wrap
 * an existing Stop, or copy another EnhancedStop, and its Parcel support appends the flag after
 * Stop's own data.
 */
package co.tallato.gtfs;

import android.os.Parcel;
import android.os.Parcelable;

public class EnhancedStop extends Stop implements Parcelable {

    private  boolean available;

    public EnhancedStop(String stop_id, String stop_code, String stop_name, String stop_desc, float stop_lat, float stop_lon, String zone_id, String stop_url, String location_type, String parent_station, String stop_timezone, int wheelchair_boarding, String agency_id, boolean available) {
        super(stop_id, stop_code, stop_name, stop_desc, stop_lat, stop_lon, zone_id, stop_url, location_type, parent_station, stop_timezone , wheelchair_boarding , agency_id);

        this.available = available;
    }

    /**
     * Only the Stop fields come from src; the caller supplies the availability.
     */
    public EnhancedStop(Stop src, boolean available) {
        super(src);
        this.available = available;
    }


    public EnhancedStop(EnhancedStop src) {
        super(src);
        this.available = src.getAvailable();
    }

    public final boolean getAvailable() {
        return available;
    }

    public void setAvailable(boolean val) {
        available = val;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The flag is written as 1 or 0 after Stop's data, and the Parcel constructor reads Stop's
        // part first to keep the same order.
        super.writeToParcel(out, flags);
        out.writeInt(available ? 1 : 0);
    }

    public static final Parcelable.Creator<EnhancedStop> CREATOR
            = new Parcelable.Creator<EnhancedStop>() {
        public EnhancedStop createFromParcel(Parcel in) {
            return new EnhancedStop(in);
        }

        public EnhancedStop[] newArray(int size) {
            return new EnhancedStop[size];
        }
    };

    private EnhancedStop(Parcel in) {
        super(in);
        // Any stored value other than 1 reads back as false.
        available = in.readInt() == 1;
    }
}
