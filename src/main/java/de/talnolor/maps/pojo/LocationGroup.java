/*
 * Holds one group of location layers with its URL, id and provider values; the getters return the
 * fields as stored.
 */
package de.talnolor.maps.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups the location layers.
 */
public class LocationGroup {

    private String url;
    /**
     * Starts empty, so a fresh group returns an empty list, not null.
     */
    private List<LocationLayer> locationLayer = new ArrayList<>();
    private String id;
    private Boolean supportsTimeRequest;
    private Boolean supportsViewModes;
    private String alternativeProvider;

    public String getUrl() {
        return url;
    }

    public List<LocationLayer> getLocationLayer() {
        return locationLayer;
    }

    public String getId() {
        return id;
    }

    @Deprecated
    public Boolean getSupportsTimeRequest() {
        // Boxed and not converted, so this is null when unset.
        return supportsTimeRequest;
    }

    @Deprecated
    public Boolean getSupportsViewModes() {
        return supportsViewModes;
    }

    public String getAlternativeProvider() {
        return alternativeProvider;
    }
}
