package de.talnolor.maps.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer of locations on the mobility map: stops of some products, points of interest of some
 * categories, or the tiles of a network layer. Zoom limits come from Zoomable.
 */
public class LocationLayer extends Zoomable {

    private String id;
    private String nameKey;
    private String iconKey;
    private String haitiKey;
    private String filterAttribute;
    /**
     * Null when unset; the product class bits of the stops shown.
     */
    private Integer productMask;
    /**
     * Starts empty. The getter returns the list itself.
     */
    private List<String> poiCategory = new ArrayList<>();
    private Boolean enabled;

    public String getId() {
        return id;
    }

    public String getNameKey() {
        return nameKey;
    }

    public String getIconKey() {
        return iconKey;
    }

    public String getHaitiKey() {
        return haitiKey;
    }

    public String getFilterAttribute() {
        return filterAttribute;
    }

    public Integer getProductMask() {
        return productMask;
    }

    public List<String> getPoiCategory() {
        return poiCategory;
    }

    public Boolean getEnabled() {
        return enabled;
    }
}
