package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

/**
 * A map layer, referenced by index from polyline groups.
 */
public class HCILayer {

    @Expose
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
