/*
 * Wraps a Stop together with the regions it belongs to, so identifier, description, coordinates
 * and agency come from the Stop rather than from inherited fields. Every constructor except the
 * Parcel one stores the region list field in the additional map under REGIONS_ARRAY_ADDITIONAL, so
 * the field and the map entry refer to the same list object. getRegionName picks the first
 * city-type region's name, falling back to the location name. parseGtfsStops turns each cursor row
 * into a Stop and wraps it with an empty region list.
 */
package co.tallato.gtfs.DataObjects;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.gtfs.Stop;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The data representation of the Stop objects retrieved from the GTFS database.
 */
public class GtfsStop extends GtfsLocation {

    /**
     * Logging ID.
     */
    private static final String TAG = GtfsStop.class.getSimpleName();

    /**
     * The regions available for this stop.
     */
    private ArrayList<GtfsRegion> regions;

    /**
     * the actual stop.
     */
    private Stop stop;

    public static final Creator<GtfsStop> CREATOR = new Creator<GtfsStop>() {
        @Override
        public GtfsStop createFromParcel(Parcel in) {
            return new GtfsStop(in);
        }

        @Override
        public GtfsStop[] newArray(int size) {
            return new GtfsStop[size];
        }
    };

    /**
     * The Stop must be non-null because its agency id is read before any field is set, and
     * additional must be non-null because the region list is put into it; an existing entry under
     * that key is replaced.
     */
    public GtfsStop(String identifier, HashMap<String, Object> additional, String name, ArrayList<GtfsRegion> regions, Stop stop) {
        super(identifier, additional, name, stop.getAgenctId());
        this.regions = regions;
        this.stop = stop;
        getAdditional().put(REGIONS_ARRAY_ADDITIONAL, this.regions);

    }

    /**
     * Name, identifier and agency id are taken from the Stop, and the region list starts empty.
     */
    public GtfsStop(Stop stop) {
        super(stop.getStopName(), stop.getIdentifier(), stop.getAgenctId());
        this.stop = stop;
        this.regions = new ArrayList<>();
        getAdditional().put(REGIONS_ARRAY_ADDITIONAL, this.regions);
    }

    public GtfsStop(Stop stop, ArrayList<GtfsRegion> regions) {
        super(stop.getStopName(), stop.getIdentifier(), stop.getAgenctId());
        this.stop = stop;
        this.regions = regions;
        getAdditional().put(REGIONS_ARRAY_ADDITIONAL, this.regions);
    }

    /**
     * The region list and Stop are shared with src, not copied; the inherited copy also shares
     * src's additional map, so the put here stores the same list again.
     */
    public GtfsStop(GtfsStop src) {
        super(src);
        this.regions = src.getRegions();
        this.stop = src.getStop();
        getAdditional().put(REGIONS_ARRAY_ADDITIONAL, regions);
    }

    /**
     * The regions this stop belongs to.
     * @return the regions.
     */
    public ArrayList<GtfsRegion> getRegions() {
        return regions;
    }

    /**
     * The unique identifier of this location.
     */
    @Override
    public String getIdentifier() {
        // Delegating keeps the identifier tied to the Stop even if setIdentifier changes the
        // inherited value.
        return stop.getIdentifier();
    }

    @Override
    public String getRegionName() {
        // A null or empty region list falls back to the location name, which the Stop-based
        // constructors fill with the stop name.
        if (regions == null || regions.size() == 0) {
            return super.getName();
        }
        for (GtfsRegion region : regions) {
            // Regions are scanned in list order and the first whose type matches "city" in any
            // letter case wins; with a state region followed by a city region "Centro" whose own
            // list is empty, the result is "Centro". If no city region exists, the location name
            // is returned.
            if (region.getRegionType().equalsIgnoreCase(Gtfs.REGION_TYPE_CITY)) {
                return region.getRegionName();
            }
        }

        return super.getName();
    }

    @Override
    public String getStopDesc() {
        return stop.getStopDesc();
    }

    @Override
    public float getStopLon() {
        return stop.getStopLon();
    }

    @Override
    public float getStopLat() {
        return stop.getStopLat();
    }

    @Override
    public String getAgenctId() {
        return  stop.getAgenctId();
    }

    /**
     * @return the actual stop;
     */
    public final Stop getStop() {
        return stop;
    }

    @Override
    public boolean equals(Object o) {
        boolean same = false;

        if (o != null && o instanceof GtfsStop) {
            final GtfsStop other = (GtfsStop) o;
            // Equality looks only at the wrapped Stop, using the other object's Stop equals;
            // regions and additional data are ignored, and an object with a null Stop never counts
            // as equal.
            if (other.getStop() != null && other.getStop().equals(stop)) {
                same = true;
            }
        }

        return same;
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // After the inherited fields come regions then the Stop, matching the read order in
        // GtfsStop(Parcel).
        out.writeTypedList(regions);
        out.writeParcelable(stop, flags);
    }

    public GtfsStop(Parcel in) {
        super(in);
        // readTypedList fills an existing list, so a fresh one is created first; it is not put
        // into the additional map here, which holds whatever the parcel carried.
        regions = new ArrayList<>();
        in.readTypedList(regions, GtfsRegion.CREATOR);
        stop = in.readParcelable(Stop.class.getClassLoader());
    }

    /**
     * Parse the cursor with the stop data and spits out all the stops.
     *
     * @param cursor the query
     * @return the stops list.
     */
    public static ArrayList<GtfsStop> parseGtfsStops(Cursor cursor) {

        ArrayList<GtfsStop> stops = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {

                // Find indexes.
                int stop_id_index = cursor.getColumnIndex("stop_id");
                int stop_code_index = cursor.getColumnIndex("stop_code");
                int stop_name_index = cursor.getColumnIndex("stop_name");
                int stop_desc_index = cursor.getColumnIndex("stop_desc");
                int stop_lat_index = cursor.getColumnIndex("stop_lat");
                int stop_lon_index = cursor.getColumnIndex("stop_lon");
                int zone_id_index = cursor.getColumnIndex("zone_id");
                int stop_url_index = cursor.getColumnIndex("stop_url");
                int location_type_index = cursor.getColumnIndex("location_type");
                int parent_station_index = cursor.getColumnIndex("parent_station");
                int stop_timezone_index = cursor.getColumnIndex("stop_timezone");
                int wheelchair_boarding_index = cursor.getColumnIndex("wheelchair_boarding");
                int agency_id_index = cursor.getColumnIndex("agency_id");

                while (!cursor.isAfterLast()) {
                    String stop_id = cursor.getString(stop_id_index);
                    String stop_code = cursor.getString(stop_code_index);
                    String stop_name = cursor.getString(stop_name_index);
                    String stop_desc = cursor.getString(stop_desc_index);
                    float stop_lat = cursor.getFloat(stop_lat_index);
                    float stop_lon = cursor.getFloat(stop_lon_index);
                    String zone_id = cursor.getString(zone_id_index);
                    String stop_url = cursor.getString(stop_url_index);
                    String location_type = cursor.getString(location_type_index);
                    String parent_station = cursor.getString(parent_station_index);
                    String stop_timezone = cursor.getString(stop_timezone_index);
                    int wheelchair_boarding = cursor.getInt(wheelchair_boarding_index);
                    String agency_id = cursor.getString(agency_id_index);

                    Stop stop = new Stop(
                            stop_id, stop_code, stop_name, stop_desc, stop_lat, stop_lon, zone_id,
                            stop_url, location_type, parent_station, stop_timezone, wheelchair_boarding, agency_id
                    );
                    // Parsed stops start without regions, so getRegionName returns the stop name
                    // until regions are added.
                    GtfsStop gtfsStop = new GtfsStop(stop);
                    stops.add(gtfsStop);

                    cursor.moveToNext();
                }
            }

            cursor.close();
        }

        return stops;
    }

    @Override
    public String toString() {
        return "GtfsStop{" +
                "regions=" + regions +
                ", stop=" + stop +
                '}';
    }
}
