/*
 * Gson-mapped holder for a list of integers and two integer fields, all marked @Expose so they are
 * written and read when Gson is restricted to exposed fields; the accessors read and replace
 * fields directly, with no checks or copying.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIPolylineGroup {

	@Expose
    private List<Integer> polyXL = new ArrayList<Integer>();
    @DefaultValue("-1")
    @Expose
    private Integer layerX = -1;
    @DefaultValue("-1")
    @Expose
    private Integer crdSysX = -1;

    public List<Integer> getPolyXL() {
        return polyXL;
    }

    public void setPolyXL(List<Integer> polyXL) {
        this.polyXL = polyXL;
    }

    public Integer getLayerX() {
        return layerX;
    }

    public void setLayerX(Integer layerX) {
        this.layerX = layerX;
    }

    public Integer getCrdSysX() {
        return crdSysX;
    }

    public void setCrdSysX(Integer crdSysX) {
        this.crdSysX = crdSysX;
    }

}
