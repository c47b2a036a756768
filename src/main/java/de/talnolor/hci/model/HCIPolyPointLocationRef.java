package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

/**
 * Reference from a polyline point to a location in the common data.
 */
public class HCIPolyPointLocationRef {

    @DefaultValue("-1")
    @Expose
    private Integer locX = -1;

    public Integer getLocX() {
        return locX;
    }

    public void setLocX(Integer locX) {
        this.locX = locX;
    }
}
