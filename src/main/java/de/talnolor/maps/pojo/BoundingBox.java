package de.talnolor.maps.pojo;

/**
 * A rectangle of the map in 1E6 degrees. Limits are null when not configured.
 */
public class BoundingBox {

    private Integer minLatitude;
    private Integer maxLatitude;
    private Integer minLongitude;
    private Integer maxLongitude;

    public Integer getMinLatitude() {
        return minLatitude;
    }

    public Integer getMaxLatitude() {
        return maxLatitude;
    }

    public Integer getMinLongitude() {
        return minLongitude;
    }

    public Integer getMaxLongitude() {
        return maxLongitude;
    }
}
