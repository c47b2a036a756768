/*
 * Holds the parameters of a station board search on top of SearchRequest: possible destinations, a
 * text filter, train indices and a board URL. It round-trips through line-based key=value text.
 * serializeWithFlags writes that text, and the byte[] constructor reads it back via
 * TextCodec.parseProperties; the copy constructor relies on this too. toLocationMap and
 * applyLocationMap expose the destinations under indexed keys so their locations can be swapped in
 * place.
 */
package de.talnolor.data.request.search;

import de.talnolor.app.BaseAppConfig;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.SearchRequest;
import de.talnolor.utils.TextCodec;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class DestinationSearchParams extends SearchRequest {

    private Location2[] destinations;
    private String textFilter;
    private String stboardUrl;

    private boolean filterEnabled;
    private String originName;
    private int startStationTrainIndex;
    private int targetStationTrainIndex;

    public DestinationSearchParams(Location2 startLoc, DateTime time, boolean isInition) {
        super(startLoc, time, isInition);
    }

    public DestinationSearchParams() {
    }

    /**
     * Creates a new DestinationSearchParams as a copy of the given object.
     */
    public DestinationSearchParams(DestinationSearchParams other) {
        // Copies by serializing the other object and parsing the text again, so only fields
        // written by serializeWithFlags carry over; filterEnabled and originName start at their
        // defaults.
        this(TextCodec.toUtf8Bytes(other.serialize()));
    }

    /**
     * Creates a DestinationSearchParams from its serialized form.
     */
    public DestinationSearchParams(byte[] data) {
        super(data);
        // If decoding as UTF-8 throws, the bytes are taken as Latin-1 text and re-encoded as UTF-8
        // before parsing.
        try {
            TextCodec.toUtf8String(data);
        } catch (Exception e) { // data that cannot be decoded is re-encoded
            data = TextCodec.toUtf8Bytes(TextCodec.toLatin1String(data));
        }
        Hashtable datastore = TextCodec.parseProperties(data);

        Vector possibleDestinations = new Vector();

        // Reads destinations by consecutive index until the first missing key: with
        // possibleDestinations0 and possibleDestinations1 present, the loop reads two entries and
        // stops at index 2, and a gap ends the list early. Each index pairs its Name key with its
        // serialized location.
        while (datastore.containsKey("possibleDestinations" + possibleDestinations.size())) {
            possibleDestinations.addElement(Location2.deserialize((String) datastore.get("possibleDestinations" + possibleDestinations.size() + "Name"),
                    (String) datastore.get("possibleDestinations" + possibleDestinations.size())));
        }
        // With no entries, destinations stays null rather than becoming an empty array.
        if (possibleDestinations.size() > 0) {
            destinations = new Location2[possibleDestinations.size()];
            possibleDestinations.copyInto(destinations);
        }
        if (datastore.containsKey("textFilter")) {
            textFilter = (String) datastore.get("textFilter");
        }
        // Both indices are read only when the start index is present, matching serializeWithFlags,
        // which writes the pair only for a non-zero start index.
        if (datastore.containsKey("iStartStationTrain")) {
            startStationTrainIndex = Integer.parseInt((String) datastore.get("iStartStationTrain"));
            targetStationTrainIndex = Integer.parseInt((String) datastore.get("iTargetStationTrain"));
        }
        if (datastore.containsKey("stboardurl") ) {
            this.stboardUrl = (String) datastore.get("stboardurl");
        }
    }

    @Override
    public String serializeWithFlags(int flags) {
        StringBuilder result = new StringBuilder(2048);
        // The type line comes first, followed by the base fields from SearchRequest.
        result.append("type=").append(1).append("\n");
        result.append(super.serializeWithFlags(flags));

        if (destinations != null) {
            for (int i = 0; i < destinations.length; i++) {
                result.append("possibleDestinations").append(i).append("Name=").append(destinations[i].getName()).append("\n");
                result.append("possibleDestinations").append(i).append("=").append(destinations[i].serialize()).append("\n");
            }
        }
        if (textFilter != null) {
            result.append("textFilter=").append(textFilter).append("\n");
        }
        // A start index of 0 is not written, so after a round trip 0 and absent look the same, and
        // the target index is dropped along with it.
        if (startStationTrainIndex != 0) {
            result.append("iStartStationTrain=").append(startStationTrainIndex).append("\n");
            result.append("iTargetStationTrain=").append(targetStationTrainIndex).append("\n");
        }
        if (stboardUrl != null) {
            result.append("stboardurl=").append(stboardUrl).append("\n");
        }
        return result.toString();
    }

    /**
     * An arrival board lists the journeys arriving at the station.
     */
    public boolean isArrival() {
        // Anything that is not a departure counts as an arrival.
        return !isDeparture();
    }

    public Location2[] getDestinations() {
        return destinations;
    }

    public void setDestinations(Location2[] destinations) {
        this.destinations = destinations;
    }

    public String getTextFilter() {
        return textFilter;
    }

    public void setTextFilter(String textFilter) {
        this.textFilter = textFilter;
    }

    public boolean getFilterEnabled() {
        return filterEnabled;
    }

    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }

    public String getOriginName() {
        return originName;
    }

    @Override
    public boolean isDefaultSearch() {
        // A departure search is never reported as default, whatever the base class says.
        return isArrival() && super.isDefaultSearch();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public Map<String, Location2> toLocationMap() {
        Map<String, Location2> result = super.toLocationMap();
        if (destinations != null) {
            for (int i = 0; i < destinations.length; i++) {
                //noinspection ConstantConditions
                if (destinations[i] != null) {
                    // Keys here use a dot, as in possibleDestinations.0, unlike the serialized
                    // keys; null entries are left out.
                    result.put("possibleDestinations." + i, destinations[i]);
                }
            }
        }
        return result;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void applyLocationMap(Map<String, Location2> map) {
        super.applyLocationMap(map);
        if (this.destinations != null) {
            // Replaces entries in place by index. The array keeps its length, so map entries for
            // indices beyond it are ignored, and indices without a key keep their old location.
            for (int i = 0; i < destinations.length; i++) {
                if (map.containsKey("possibleDestinations." + i)) {
                    destinations[i] = map.get("possibleDestinations." + i);
                }
            }
        }
    }

    @Override
    public String getProductsField() {
        String products = super.getProductsField();
        // Without an own products field, the one derived from the feature level is used
        return products == null || products.isEmpty() ? TextCodec.toReversedBinary(BaseAppConfig.getInstance().getFeatureLevel()) : products;
    }
}
