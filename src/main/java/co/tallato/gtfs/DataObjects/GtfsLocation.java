package co.tallato.gtfs.DataObjects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * This is the base class for GTFS data stores that represent a `physical` location on the map.
 */
public class GtfsLocation extends Gtfs {

    /**
     * This is an instance field built with getClass, so toString shows the runtime subclass name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * The name of the location
     */
    private String name;
    /**
     * The agency id that this location is associated with.
     */
    private String agency_id;

    /**
     * Reads the base fields first, then name and agency_id, mirroring writeToParcel.
     */
    public GtfsLocation(Parcel in) {
        super(in);
        this.name = in.readString();
        this.agency_id = in.readString();
    }

    public GtfsLocation(GtfsLocation src) {
        super(src);
        this.name = src.getName();
        // Calls the overridable getter, so copying a GtfsStop takes the agency id from its Stop.
        this.agency_id = src.getAgenctId();
    }

    public GtfsLocation(String name, String identifier) {
        super(identifier);
        this.name = name;
        // Without an agency id this stays an empty string, not null.
        this.agency_id = "";
    }

    public GtfsLocation(String name, String identifier, String agency_id) {
        super(identifier);
        this.name = name;
        this.agency_id = agency_id;
    }

    public GtfsLocation(String identifier, HashMap<String, Object> additional, String name, String agency_id) {
        super(identifier, additional);
        this.name = name;
        this.agency_id = agency_id;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Override in the children classes as needed.
     *
     * @return the specific stop descriptin.
     */
    public String getStopDesc() {
        // The base default is an empty string.
        return "";
    }

    /**
     * Override in the children classes as needed.
     *
     * @return the specific stop longitude.
     */
    public float getStopLon() {
        // 0f is also a valid coordinate, so callers cannot tell this default from a real position.
        return 0f;
    }

    /**
     * Override in the children classes as needed.
     *
     * @return the specific stop latitude.
     */
    public float getStopLat() {
        return 0f;
    }

    /**
     * Override in the children classes as needed.
     *
     * @return the stop agency id.
     */
    public String getAgenctId() {
        return agency_id;
    }

    /**
     * Overriden in the children classes as needed.
     *
     * @return the region name that this location is a part off.
     */
    public String getRegionName() {
        return "";
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Base fields go first, then name and agency_id; keep this order in step with the Parcel
        // constructor.
        super.writeToParcel(out, flags);
        out.writeString(this.name);
        out.writeString(this.agency_id);
    }

    public static final Creator<GtfsLocation> CREATOR = new Creator<GtfsLocation>() {
        @Override
        public GtfsLocation createFromParcel(Parcel in) {
            return new GtfsLocation(in);
        }

        @Override
        public GtfsLocation[] newArray(int size) {
            return new GtfsLocation[size];
        }
    };

    @Override
    public String toString() {
        return "GtfsLocation{" +
                "TAG='" + TAG + '\'' +
                ", name='" + name + '\'' +
                ", agency_id='" + agency_id + '\'' +
                '}';
    }
}
