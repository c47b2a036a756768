/*
 * Treats a list of GtfsStops as one GtfsStop, copying its own stop data from a given stop. The
 * identifier and region name come from the first stop in the list. The constructors store the same
 * list object in the additional map under "gtfsStopsArrayAdditional", so changes to the list show
 * through both. For parcelling, the superclass data is written first, followed by the stops as a
 * typed list.
 */
package co.tallato.gtfs;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.gtfs.DataObjects.GtfsRegion;
import co.tallato.gtfs.DataObjects.GtfsStop;

import java.util.ArrayList;

public class GtfsStopRegion extends GtfsStop {

    private static final String TAG = GtfsStopRegion.class.getSimpleName();
    private ArrayList<GtfsStop> gtfsStops;

    /**
     * The list must hold at least one stop, because getIdentifier and getRegionName read element
     * 0.
     */
    public GtfsStopRegion(GtfsStop stop, ArrayList<GtfsStop> gtfsStops) {
        super(stop);
        this.gtfsStops = gtfsStops;
        this.getAdditional().put("gtfsStopsArrayAdditional", gtfsStops);
    }

    public GtfsStopRegion(GtfsStop stop) {
        super(stop);
        this.gtfsStops = new ArrayList<>();
        // In a single-stop region, the stop is its own first element, so the identifier and name
        // come from that stop.
        this.gtfsStops.add(stop);
        this.getAdditional().put("gtfsStopsArrayAdditional", this.gtfsStops);
    }

    public GtfsStopRegion(GtfsStopRegion src) {
        super(src);
        // The source's list object is shared rather than copied, so both regions see the same
        // stops.
        this.gtfsStops = src.getGtfsStops();
        this.getAdditional().put("gtfsStopsArrayAdditional", gtfsStops);
    }

    // The identifier is the id of the first stop's "gtfsstop" region, or empty if it has none
    @Override
    public String getIdentifier() {
        String gtfsStopId = "";
        // For example, if the first stop has regions typed "city" then "GtfsStop" with id "S12",
        // the loop skips "city" and returns "S12".
        for (GtfsRegion gtfsRegion : getGtfsStops().get(0).getRegions()) {
            if (gtfsRegion.getRegionType().equalsIgnoreCase("gtfsstop")) {
                gtfsStopId = gtfsRegion.getRegionId();
                break;
            }
        }
        return gtfsStopId;
    }

    @Override
    public String getRegionName() {
        return gtfsStops.get(0).getRegionName();
    }

    public ArrayList<GtfsStop> getGtfsStops() {
        return gtfsStops;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // This must come after the superclass data, because the Parcel constructor reads super(in)
        // first and then the list.
        out.writeTypedList(gtfsStops);
    }

    public GtfsStopRegion(Parcel in) {
        super(in);
        // Each element is rebuilt through GtfsStop.CREATOR, in the order written.
        gtfsStops = in.createTypedArrayList(GtfsStop.CREATOR);
    }

    /**
     * Android looks up CREATOR on the concrete class, so this one, not GtfsStop's, rebuilds
     * parcelled regions.
     */
    public static final Parcelable.Creator<GtfsStopRegion> CREATOR
            = new Parcelable.Creator<GtfsStopRegion>() {
        public GtfsStopRegion createFromParcel(Parcel in) {
            return new GtfsStopRegion(in);
        }

        public GtfsStopRegion[] newArray(int size) {
            return new GtfsStopRegion[size];
        }
    };
}
