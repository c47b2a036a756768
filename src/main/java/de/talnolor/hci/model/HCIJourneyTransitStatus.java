/*
 * Holds a set of Boolean status flags plus one Integer, all exposed to Gson, with plain getters
 * and setters and no logic connecting them. Every flag starts false and statIcoX starts at -1,
 * matching their @DefaultValue text. No constructor is declared, so these initializers are what an
 * object keeps for keys missing from the JSON. Pairs such as garant and nonGarant, need and
 * noNeed, and toRule and notToRule are separate fields, so nothing in the class prevents both
 * flags of a pair from being true at once.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HCIJourneyTransitStatus
{

    /**
     * Each flag is a boxed Boolean, so deserializing an explicit JSON null leaves the field null
     * instead of false.
     */
    @DefaultValue("false")
    @Expose
    private Boolean allRt = false;
    @DefaultValue("false")
    @Expose
    private Boolean sollOk = false;
    @DefaultValue("false")
    @Expose
    private Boolean rtOk = false;
    @DefaultValue("false")
    @Expose
    private Boolean garant = false;
    @DefaultValue("false")
    @Expose
    private Boolean nonGarant = false;
    @DefaultValue("false")
    @Expose
    private Boolean theoOk = false;
    @DefaultValue("false")
    @Expose
    private Boolean trackChange = false;
    @DefaultValue("false")
    @Expose
    @SerializedName("GU")
    private Boolean gU = false;
    @DefaultValue("false")
    @Expose
    private Boolean waitExists = false;
    @DefaultValue("false")
    @Expose
    private Boolean noWait = false;
    @DefaultValue("false")
    @Expose
    private Boolean useWalk = false;
    @DefaultValue("false")
    @Expose
    private Boolean toRule = false;
    @DefaultValue("false")
    @Expose
    private Boolean notToRule = false;
    @DefaultValue("false")
    @Expose
    private Boolean wruleExists = false;
    @DefaultValue("false")
    @Expose
    private Boolean departed = false;
    @DefaultValue("false")
    @Expose
    private Boolean need = false;
    @DefaultValue("false")
    @Expose
    private Boolean noNeed = false;
    /**
     * The only non-Boolean field. It starts at -1 rather than 0, so a missing key and an explicit
     * 0 can be told apart.
     */
    @DefaultValue("-1")
    @Expose
    private Integer statIcoX = -1;

    /**
     * Returns the boxed value. After setAllRt(null) this is null, and unboxing it in a condition
     * throws NullPointerException; the same holds for every getter in this class.
     */
    public Boolean getAllRt()
    {
        return allRt;
    }

    /**
     * 
     * @param allRt
     *     The allRt
     */
    public void setAllRt(Boolean allRt)
    {
        this.allRt = allRt;
    }

    public Boolean getSollOk()
    {
        return sollOk;
    }

    /**
     * 
     * @param sollOk
     *     The sollOk
     */
    public void setSollOk(Boolean sollOk)
    {
        this.sollOk = sollOk;
    }

    public Boolean getRtOk()
    {
        return rtOk;
    }

    /**
     * 
     * @param rtOk
     *     The rtOk
     */
    public void setRtOk(Boolean rtOk)
    {
        this.rtOk = rtOk;
    }

    public Boolean getGarant()
    {
        return garant;
    }

    /**
     * 
     * @param garant
     *     The garant
     */
    public void setGarant(Boolean garant)
    {
        this.garant = garant;
    }

    public Boolean getNonGarant()
    {
        return nonGarant;
    }

    /**
     * 
     * @param nonGarant
     *     The nonGarant
     */
    public void setNonGarant(Boolean nonGarant)
    {
        this.nonGarant = nonGarant;
    }

    public Boolean getTheoOk()
    {
        return theoOk;
    }

    /**
     * 
     * @param theoOk
     *     The theoOk
     */
    public void setTheoOk(Boolean theoOk)
    {
        this.theoOk = theoOk;
    }

    public Boolean getTrackChange()
    {
        return trackChange;
    }

    /**
     * 
     * @param trackChange
     *     The trackChange
     */
    public void setTrackChange(Boolean trackChange)
    {
        this.trackChange = trackChange;
    }

    /**
     * The accessor names follow the JSON key GU rather than the field name gU.
     */
    public Boolean getGU()
    {
        return gU;
    }

    /**
     * 
     * @param gU
     *     The GU
     */
    public void setGU(Boolean gU)
    {
        // Stores the value for the field that Gson writes under the key "GU".
        this.gU = gU;
    }

    public Boolean getWaitExists()
    {
        return waitExists;
    }

    /**
     * 
     * @param waitExists
     *     The waitExists
     */
    public void setWaitExists(Boolean waitExists)
    {
        this.waitExists = waitExists;
    }

    public Boolean getNoWait()
    {
        return noWait;
    }

    /**
     * 
     * @param noWait
     *     The noWait
     */
    public void setNoWait(Boolean noWait)
    {
        this.noWait = noWait;
    }

    public Boolean getUseWalk()
    {
        return useWalk;
    }

    /**
     * 
     * @param useWalk
     *     The useWalk
     */
    public void setUseWalk(Boolean useWalk)
    {
        this.useWalk = useWalk;
    }

    public Boolean getToRule()
    {
        return toRule;
    }

    /**
     * 
     * @param toRule
     *     The toRule
     */
    public void setToRule(Boolean toRule)
    {
        this.toRule = toRule;
    }

    public Boolean getNotToRule()
    {
        return notToRule;
    }

    /**
     * 
     * @param notToRule
     *     The notToRule
     */
    public void setNotToRule(Boolean notToRule)
    {
        this.notToRule = notToRule;
    }

    public Boolean getWruleExists()
    {
        return wruleExists;
    }

    /**
     * 
     * @param wruleExists
     *     The wruleExists
     */
    public void setWruleExists(Boolean wruleExists)
    {
        this.wruleExists = wruleExists;
    }

    public Boolean getDeparted()
    {
        return departed;
    }

    /**
     * 
     * @param departed
     *     The departed
     */
    public void setDeparted(Boolean departed)
    {
        this.departed = departed;
    }

    public Boolean getNeed()
    {
        return need;
    }

    /**
     * 
     * @param need
     *     The need
     */
    public void setNeed(Boolean need)
    {
        this.need = need;
    }

    public Boolean getNoNeed()
    {
        return noNeed;
    }

    /**
     * 
     * @param noNeed
     *     The noNeed
     */
    public void setNoNeed(Boolean noNeed)
    {
        this.noNeed = noNeed;
    }

    public Integer getStatIcoX()
    {
        return statIcoX;
    }

    /**
     * 
     * @param statIcoX
     *     The statIcoX
     */
    public void setStatIcoX(Integer statIcoX)
    {
        this.statIcoX = statIcoX;
    }

}
