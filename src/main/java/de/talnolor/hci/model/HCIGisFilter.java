/*
 * Gson model of one GIS filter: a type code, a mode code, a free-text meta and a profile object.
 * All four stay null until set or read from JSON, and the accessors are plain.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

/**
 * A filter for the individual transport (GIS) parts of a trip search.
 */
public class HCIGisFilter {

    @Expose
    private HCIGisFilterType type;

    @Expose
    private HCIGisFilterMode mode;

    @Expose
    private String meta;

    @Expose
    private HCIGisProfile profile;

    public HCIGisFilterType getType() {
        return type;
    }

    public void setType(HCIGisFilterType type) {
        this.type = type;
    }

    public HCIGisFilterMode getMode() {
        return mode;
    }

    public void setMode(HCIGisFilterMode mode) {
        this.mode = mode;
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public HCIGisProfile getProfile() {
        return profile;
    }

    public void setProfile(HCIGisProfile profile) {
        this.profile = profile;
    }
}
