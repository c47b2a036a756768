/*
 * Named group of connection scorings: a name, an integer icoX, a group id string and a list of
 * HCIConnectionScoring, each of which holds a type and its HCIConnectionScore entries. All four
 * fields are exposed to Gson, so a deserialized group nests scores inside scorings inside this
 * group.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIConnectionScoreGroup {

   @Expose
    private String name;
   /**
    * The initializer matches the annotated default of -1, so an instance built in code and one
    * read without this field both hold -1.
    */
   @DefaultValue("-1")
   @Expose
    private Integer icoX = -1;
   @Expose
    private String grpid;
   /**
    * Starts as an empty list rather than null, so callers can iterate or add without a null check
    * until a setter passes null.
    */
   @Expose
    private List<HCIConnectionScoring> conScoringL = new ArrayList<HCIConnectionScoring>();

    /**
     * 
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     * 
     * @param name
     *     The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 
     * @return
     *     The icoX
     */
    public Integer getIcoX() {
        return icoX;
    }

    /**
     * 
     * @param icoX
     *     The icoX
     */
    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    /**
     * 
     * @return
     *     The grpid
     */
    public String getGrpid() {
        return grpid;
    }

    /**
     * 
     * @param grpid
     *     The grpid
     */
    public void setGrpid(String grpid) {
        this.grpid = grpid;
    }

    /**
     * 
     * @return
     *     The conScoringL
     */
    public List<HCIConnectionScoring> getConScoringL() {
        return conScoringL;
    }

    /**
     * 
     * @param conScoringL
     *     The conScoringL
     */
    public void setConScoringL(List<HCIConnectionScoring> conScoringL) {
        // Replaces the list reference: later changes to the caller's list show up here too.
        this.conScoringL = conScoringL;
    }

}
