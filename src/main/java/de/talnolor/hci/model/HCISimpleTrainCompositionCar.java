/*
 * Describes one car of a train composition with an attribute list, a section string, a numeric
 * type and a number string, all exposed to Gson.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCISimpleTrainCompositionCar {

    @Expose
    private List<HCITrainCompositionA> attrL = new ArrayList<HCITrainCompositionA>();
    @Expose
    private String sect;
    /**
     * Starts at -1, the same value that DefaultValue declares, so a car whose JSON omits type
     * still reads as -1 rather than null.
     */
    @DefaultValue(value = "-1")
    @Expose
    private Integer type = -1;
    @Expose
    private String number;

    /**
     * Returns the live list, which starts empty rather than null; setAttrL can replace it, with
     * null as well.
     */
    public List<HCITrainCompositionA> getAttrL() {
        return attrL;
    }

    public void setAttrL(List<HCITrainCompositionA> attrL) {
        this.attrL = attrL;
    }

    public String getSect() {
        return sect;
    }

    public void setSect(String sect) {
        this.sect = sect;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

}
