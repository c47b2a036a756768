/*
 * Represents one region row (id, name, type, and the stop it was read with) as a location whose
 * name is the region name and whose identifier is the region id. parseRegions builds one instance
 * per cursor row. Each instance keeps a list of regions in its additional map, and the display
 * name depends on whether that list has entries. Parceling writes the inherited fields first, then
 * the four region strings.
 */
package co.tallato.gtfs.DataObjects;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GtfsRegion extends GtfsLocation implements Parcelable {

    private static final String TAG = GtfsRegion.class.getSimpleName();

    public static final Creator<GtfsRegion> CREATOR = new Creator<GtfsRegion>() {
        @Override
        public GtfsRegion createFromParcel(Parcel in) {
            return new GtfsRegion(in);
        }

        @Override
        public GtfsRegion[] newArray(int size) {
            return new GtfsRegion[size];
        }
    };

    private String regionId;
    private String regionName;
    private String regionType;
    private String stopId;

    public GtfsRegion(String regionId, String regionName, String regionType, String stopId) {
        super(regionName, regionId);
        this.regionId = regionId;
        this.regionName = regionName;
        this.regionType = regionType;
        this.stopId = stopId;
        // Seeds an empty list under REGIONS_ARRAY_ADDITIONAL; getRegionName reads it back and
        // casts it, so the key must hold an ArrayList.
        getAdditional().put(Gtfs.REGIONS_ARRAY_ADDITIONAL, new ArrayList<GtfsRegion>());
    }

    @Override
    public String getIdentifier() {
        return regionId;
    }

    @Override
    public String getRegionName() {
        // A region named "Centro" reads as "Centro" while its list is empty and as "Centro, All
        // Stops" once the list holds one or more regions.
        return ((ArrayList<GtfsRegion>)getAdditional().get(REGIONS_ARRAY_ADDITIONAL)).size() > 0 ? regionName + ", All Stops" : regionName;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getRegionType() {
        return regionType;
    }

    public String getStopId() {
        return stopId;
    }

    /**
     * Parse the cursor with the region data and spits out all the regions.
     *
     * @param cursor the query
     * @return the regions list.
     */
    public static final ArrayList<GtfsRegion> parseRegions(Cursor cursor) {
        ArrayList<GtfsRegion> regions = new ArrayList<>();
        // A null cursor yields an empty list; a non-null cursor is always closed, even when it has
        // no rows, so the caller must not use it afterwards.
        if (cursor != null) {
            if (cursor.moveToFirst()) {

                // Find indexes.
                int stop_id_index = cursor.getColumnIndex("stop_id");
                int region_id_index = cursor.getColumnIndex("region_id");
                int region_name_index = cursor.getColumnIndex("region_name");
                int region_type_index = cursor.getColumnIndex("region_type");

                while (!cursor.isAfterLast()) {
                    String region_id = cursor.getString(region_id_index);
                    String region_name = cursor.getString(region_name_index);
                    String region_type = cursor.getString(region_type_index);
                    String stop_id = cursor.getString(stop_id_index);

                    GtfsRegion region = new GtfsRegion(region_id, region_name, region_type, stop_id);
                    regions.add(region);

                    // Advancing is what ends the loop at isAfterLast; regions come out in cursor
                    // row order.
                    cursor.moveToNext();
                }
            }

            cursor.close();
        }

        return regions;
    }

    // Parcelable interface.

    protected GtfsRegion (Parcel in) {
        // Reads must mirror writeToParcel: inherited fields first, then id, name, type and stop
        // id.
        super(in);
        regionId = in.readString();
        regionName  = in.readString();
        regionType  = in.readString();
        stopId  = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(regionId);
        dest.writeString(regionName);
        dest.writeString(regionType);
        dest.writeString(stopId);
    }

}
