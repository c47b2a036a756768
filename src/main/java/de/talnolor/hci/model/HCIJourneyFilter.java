/*
 * Holds one journey filter for Gson: a type, a mode starting at UNDEF, value and meta strings, and
 * a location index starting at -1, each reached through getters and setters that only read or
 * assign it.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

/**
 * Fahrtfilter
 */
public class HCIJourneyFilter {

    /**
     * No initializer, so a filter whose JSON lacks a type key keeps a null type.
     */
    @Expose
    private HCIJourneyFilterType type;

    @DefaultValue("UNDEF")
    @Expose
    private HCIJourneyFilterMode mode = HCIJourneyFilterMode.UNDEF;

    /**
     * Filterwert
     */
    @Expose
    private String value;

    /**
     * Meta-Angabe
     */
    @Expose
    private String meta;

    /**
     * Ortsindex, auf den sich der Filter bezieht
     */
    @DefaultValue("-1")
    @Expose
    private Integer locIdx = -1;

    public HCIJourneyFilterType getType() {
        return type;
    }

    public void setType(HCIJourneyFilterType type) {
        this.type = type;
    }

    public HCIJourneyFilterMode getMode() {
        return mode;
    }

    public void setMode(HCIJourneyFilterMode mode) {
        this.mode = mode;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    /**
     * Returns -1 unless set, a value no list index can take, so check it before indexing.
     */
    public Integer getLocIdx() {
        return locIdx;
    }

    public void setLocIdx(Integer locIdx) {
        this.locIdx = locIdx;
    }
}
