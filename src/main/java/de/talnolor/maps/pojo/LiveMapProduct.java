/*
 * Holds the configured keys and flags of one live map product. Each getter returns its field as
 * stored, except that the four Boolean flags are read through a null check, and setEnabled is the
 * only setter.
 */
package de.talnolor.maps.pojo;

/**
 * A product (kind of vehicle) shown on the live map, with its icons and filter state. Zoom limits
 * come from Zoomable.
 */
public class LiveMapProduct extends Zoomable {

    private String id;
    private String nameKey;
    private String lineName;
    /**
     * A primitive int, so an unset value reads as 0 rather than null.
     */
    private int prodBitsDecimal;
    private String iconKey;
    private String iconFilterKey;
    private String iconHimKey;
    private String iconSecondaryKey;
    private String iconWithoutRTKey;
    /**
     * The boolean getters read null as false.
     */
    private Boolean iconServerColors;
    private Boolean drawHimHint;
    private Boolean hiddenInFilter;
    private Boolean enabled;

    public String getId() {
        return id;
    }

    public String getNameKey() {
        return nameKey;
    }

    public String getLineName() {
        return lineName;
    }

    public int getProdBitsDecimal() {
        return prodBitsDecimal;
    }

    public String getIconKey() {
        return iconKey;
    }

    public String getIconFilterKey() {
        return iconFilterKey;
    }

    public String getIconHimKey() {
        return iconHimKey;
    }

    public String getIconSecondaryKey() {
        return iconSecondaryKey;
    }

    public String getIconWithoutRTKey() {
        return iconWithoutRTKey;
    }

    public boolean getIconServerColors() {
        // The null test comes first so that unboxing never throws on an unset flag.
        return iconServerColors != null && iconServerColors;
    }

    public boolean getDrawHimHint() {
        return drawHimHint != null && drawHimHint;
    }

    public boolean isHiddenInFilter() {
        return hiddenInFilter != null && hiddenInFilter;
    }

    public boolean getEnabled() {
        return enabled != null && enabled;
    }

    public void setEnabled(boolean enabled) {
        // Once this has been called the field is no longer null, so getEnabled returns exactly the
        // value passed here.
        this.enabled = enabled;
    }
}
