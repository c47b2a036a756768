/*
 * Gson-mapped annotation segment holding integer references, messages, and the polyS and polyE
 * values. Both lists start empty, and both integers start at -1.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIAnnotationSegment {

    /**
     * Lists start empty, so iteration needs no null check unless a setter or an explicit JSON null
     * replaces them.
     */
    @Expose
    private List<Integer> rRefL = new ArrayList<>();
    @Expose
    private List<HCIMessage> msgL = new ArrayList<>();
    /**
     * The initializer and DefaultValue are both -1, so a segment read without this key keeps -1
     * rather than null.
     */
    @DefaultValue("-1")
    @Expose
    private Integer polyS = -1;
    @DefaultValue("-1")
    @Expose
    private Integer polyE = -1;

    public Integer getPolyS() {
        return polyS;
    }

    public void setPolyS(Integer polyS) {
        this.polyS = polyS;
    }

    public Integer getPolyE() {
        return polyE;
    }

    public void setPolyE(Integer polyE) {
        this.polyE = polyE;
    }

    public List<Integer> getRRefL() {
        return rRefL;
    }

    public void setRRefL(List<Integer> rRefL) {
        this.rRefL = rRefL;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }

}
