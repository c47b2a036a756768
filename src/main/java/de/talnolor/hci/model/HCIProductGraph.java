/*
 * Gson-mapped link between a nested HCIPolylineGroup, a list of integers and one integer field,
 * all marked @Expose; accessors read and replace fields directly.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIProductGraph {

	@Expose
    private HCIPolylineGroup polyG;
    @Expose
    private List<Integer> polyXL = new ArrayList<Integer>();
    @DefaultValue("-1")
    @Expose
    private Integer prodX = -1;

    public Integer getProdX() {
        return prodX;
    }

    public void setProdX(Integer prodX) {
        this.prodX = prodX;
    }

    public List<Integer> getPolyXL() {
        return polyXL;
    }

    public void setPolyXL(List<Integer> polyXL) {
        this.polyXL = polyXL;
    }

    public HCIPolylineGroup getPolyG() {
        return polyG;
    }

    public void setPolyG(HCIPolylineGroup polyG) {
        this.polyG = polyG;
    }

}
