package de.talnolor.maps.pojo;

/**
 * Holds the zoom level limits of an object.
 */
public abstract class Zoomable {

    /**
     * Both limits are null when not configured. No ordering between them is enforced here.
     */
    private Integer minZoomlevel;
    private Integer maxZoomlevel;

    public Integer getMinZoomlevel() {
        return minZoomlevel;
    }


    public Integer getMaxZoomlevel() {
        return maxZoomlevel;
    }
}
