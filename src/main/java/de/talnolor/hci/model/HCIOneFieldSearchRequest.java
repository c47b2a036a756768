/*
 * Holds a request type and three integer lists, depLocRefL, arrLocRefL and viaLocRefL, as plain
 * get/set pairs serialized by Gson.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIOneFieldSearchRequest {

    /**
     * Each list starts empty rather than null, so a new request serializes as an empty array and
     * callers can add to it without a null check.
     */
    @Expose
    private List<Integer> depLocRefL = new ArrayList<Integer>();
    @Expose
    private List<Integer> arrLocRefL = new ArrayList<Integer>();
    @Expose
    private List<Integer> viaLocRefL = new ArrayList<Integer>();
    /**
     * Default: U
     *
     */
    @DefaultValue("U")
    @Expose
    private HCIOneFieldSearchRequestType type = HCIOneFieldSearchRequestType.U;

    /**
     * Default: U
     * 
     * @return
     *     The type
     */
    public HCIOneFieldSearchRequestType getType() {
        return type;
    }

    /**
     * 
     * @param type
     *     The type
     */
    public void setType(HCIOneFieldSearchRequestType type) {
        this.type = type;
    }

    /**
     * 
     * @return
     *     The depLocRefL
     */
    public List<Integer> getDepLocRefL() {
        // Returns the live list, not a copy, so a caller's changes land in this request.
        return depLocRefL;
    }

    /**
     * 
     * @param depLocRefL
     *     The depLocRefL
     */
    public void setDepLocRefL(List<Integer> depLocRefL) {
        // Stores the given reference as is, so passing null replaces the empty default.
        this.depLocRefL = depLocRefL;
    }

    /**
     * 
     * @return
     *     The arrLocRefL
     */
    public List<Integer> getArrLocRefL() {
        return arrLocRefL;
    }

    /**
     * 
     * @param arrLocRefL
     *     The arrLocRefL
     */
    public void setArrLocRefL(List<Integer> arrLocRefL) {
        this.arrLocRefL = arrLocRefL;
    }

    /**
     * 
     * @return
     *     The viaLocRefL
     */
    public List<Integer> getViaLocRefL() {
        return viaLocRefL;
    }

    /**
     * 
     * @param viaLocRefL
     *     The viaLocRefL
     */
    public void setViaLocRefL(List<Integer> viaLocRefL) {
        this.viaLocRefL = viaLocRefL;
    }

}
