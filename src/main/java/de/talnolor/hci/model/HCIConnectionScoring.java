/*
 * Pairs one HCIConnectionScoringType with the list of HCIConnectionScore values it applies to;
 * instances sit in HCIConnectionScoreGroup's scoring list.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIConnectionScoring {

   /**
    * TI is the first scoring type, and the annotation string matches its wire value "TI", so
    * code-built and defaulted instances agree.
    */
   @DefaultValue("TI")
   @Expose
    private HCIConnectionScoringType type = HCIConnectionScoringType.TI;
   /**
    * Empty rather than null by default; setConScoreL stores the reference it is given.
    */
   @Expose
    private List<HCIConnectionScore> conScoreL = new ArrayList<HCIConnectionScore>();

    /**
     * 
     * @return
     *     The type
     */
    public HCIConnectionScoringType getType() {
        return type;
    }

    /**
     * 
     * @param type
     *     The type
     */
    public void setType(HCIConnectionScoringType type) {
        this.type = type;
    }

    /**
     * 
     * @return
     *     The conScoreL
     */
    public List<HCIConnectionScore> getConScoreL() {
        return conScoreL;
    }

    /**
     * 
     * @param conScoreL
     *     The conScoreL
     */
    public void setConScoreL(List<HCIConnectionScore> conScoreL) {
        this.conScoreL = conScoreL;
    }

}
