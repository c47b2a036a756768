/*
 * Holds an identifier plus a mutable string-keyed map of extra values, and writes both to an
 * Android Parcel so instances can be passed between components; subclasses append their own fields
 * after these two and reuse the region-type and additional-key constants defined here.
 */
package co.tallato.gtfs.DataObjects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * This class represents GTFS generic data objects.
 */
public class Gtfs implements Parcelable {

    // Generic Regions Array
    public static final String REGIONS_ARRAY_ADDITIONAL = "regionsArrayAdditional";

    // The Region Types
    public static final String REGION_TYPE_CITY = "city";
    public static final String REGION_TYPE_STATE = "state";
    public static final String REGION_TYPE_STOP = "gtfsstop";

    // Generic Gtfs Stop Array
    public static final String GTFS_STOPS_ARRAY_ADDITIONAL = "gtfsStopsArrayAdditional";

    /**
     * Logging tag.
     */
    private final static String TAG = Gtfs.class.getSimpleName();

    private String identifier;
    /**
     * Extra data keyed by string; the no-arg and identifier-only constructors start it empty,
     * while the map-taking and copy constructors keep the given map object itself, so writes
     * through one holder show up in the other.
     */
    private HashMap<String, Object> additional;

    public static final Creator<Gtfs> CREATOR = new Creator<Gtfs>() {
        @Override
        public Gtfs createFromParcel(Parcel in) {
            return new Gtfs(in);
        }

        @Override
        public Gtfs[] newArray(int size) {
            return new Gtfs[size];
        }
    };

    public Gtfs(String identifier, HashMap<String, Object> additional) {
        this.identifier = identifier;
        this.additional = additional;
    }

    public Gtfs(String identifier) {
        // Chaining to the no-arg constructor gives the map a non-null empty value before the
        // identifier is set.
        this();
        this.identifier = identifier;
    }

    public Gtfs() {
        this.additional = new HashMap<>();
    }

    public Gtfs(Gtfs src) {
        this.identifier = src.getIdentifier();
        this.additional = src.getAdditional();
    }

    public String getIdentifier() {
        return identifier;
    }

    /**
     *
     * @return the additional generic data for this object.
     */
    public final HashMap<String, Object> getAdditional() {
        return additional;
    }

    public final void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Identifier first, then the map: Gtfs(Parcel) reads in this same order, and subclass
        // fields follow right after.
        out.writeString(identifier);
        out.writeMap(additional);
    }

    public Gtfs(Parcel in) {
        this.identifier = in.readString();
        this.additional = in.readHashMap(Gtfs.class.getClassLoader());
    }

    @Override
    public String toString() {
        return "Gtfs{" +
                "identifier='" + identifier + '\'' +
                ", additional=" + additional +
                '}';
    }
}
