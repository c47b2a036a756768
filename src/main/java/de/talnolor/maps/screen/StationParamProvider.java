/*
 * Supplies tracking event parameters for a selected location: its type as a word, its district as
 * the category and its weight as the product mask.
 */
package de.talnolor.maps.screen;

import de.talnolor.data.Location2;
import de.talnolor.tracking.event.ParamResolver;

class StationParamProvider implements ParamResolver {

    final MapListenerRelay parent;
    private final Location2 station;

    public StationParamProvider(MapListenerRelay parent, Location2 station) {
        this.parent = parent;
        this.station = station;
    }

    @Override
    public String resolve(String key) {
        switch (key) {
            case "type":
                // Type index 2 maps to "address", the type LocationSearchThread gives geocoded
                // points; indices other than 1 to 3 give "unknown".
                return typeName(station.getTypeIndex());
            case "category":
                return station.getDistrict();
            case "product-mask":
                return String.valueOf(station.getWeight());
            default:
                // Any key other than the three listed resolves to null.
                return null;
        }
    }

    private String typeName(int typeIndex) {
        switch (typeIndex) {
            case 1:
                return "station";
            case 2:
                return "address";
            case 3:
                return "poi";
            default:
                return "unknown";
        }
    }
}
