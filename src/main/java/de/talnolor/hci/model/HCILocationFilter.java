/*
 * Holds one location search filter as a Gson bean: a filter type, an inclusion mode, a value
 * string and an optional n-gram part, all null until set.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

/**
 * A filter for location searches.
 */
public class HCILocationFilter {

    @Expose
    private HCILocationFilterType type;

    @Expose
    private HCILocationFilterMode mode;

    @Expose
    private String value;

    /**
     * Nested object; nothing in this class ties it to the type or mode fields, so any combination
     * of them can be stored.
     */
    @Expose
    private HCILocationNGrammFilter ngramm;

    public HCILocationFilterType getType() {
        return type;
    }

    public void setType(HCILocationFilterType type) {
        this.type = type;
    }

    public HCILocationFilterMode getMode() {
        return mode;
    }

    public void setMode(HCILocationFilterMode mode) {
        this.mode = mode;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public HCILocationNGrammFilter getNgramm() {
        return ngramm;
    }

    public void setNgramm(HCILocationNGrammFilter ngramm) {
        this.ngramm = ngramm;
    }
}
