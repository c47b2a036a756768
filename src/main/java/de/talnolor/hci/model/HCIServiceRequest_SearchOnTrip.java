/*
 * Holds the exposed fields of one search-on-trip request on top of those inherited from
 * HCIServiceRequest_ConnectionData. Each field has a plain getter and setter, with no checks and
 * no derived values. Gson writes only @Expose fields when it is built to require that annotation,
 * so a new field that must be serialized needs @Expose as well. Ten Integer counters start at 0
 * and the mode starts at HCISearchOnTripMode.RC, so a new object already carries these values
 * before any setter runs.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

public class HCIServiceRequest_SearchOnTrip extends HCIServiceRequest_ConnectionData
{

    /**
     * There is no initializer, so ctxRecon stays null until setCtxRecon runs; jid and locData
     * behave the same way.
     */
    @Expose
    private String ctxRecon;

    @Expose
    private String jid;

    /**
     * Starts as RC rather than null; calling setSotMode(null) replaces it with null.
     */
    @Expose
    private HCISearchOnTripMode sotMode = HCISearchOnTripMode.RC;

    @Expose
    private HCILocationData locData;

    @Expose
    @DefaultValue("0")
    private Integer cRFRA = 0;

    @Expose
    @DefaultValue("0")
    private Integer cNRA = 0;

    @Expose
    @DefaultValue("0")
    private Integer cNUH = 0;

    @Expose
    @DefaultValue("0")
    private Integer cNVOR = 0;

    @Expose
    @DefaultValue("0")
    private Integer cNUMH = 0;

    @Expose
    @DefaultValue("0")
    private Integer cFGZ = 0;

    @Expose
    @DefaultValue("0")
    private Integer cFLZ = 0;

    @Expose
    @DefaultValue("0")
    private Integer cOFFERR = 0;

    @Expose
    @DefaultValue("0")
    private Integer cVLKURZ = 0;

    @Expose
    @DefaultValue("0")
    private Integer cVLMITTEL = 0;

    public String getCtxRecon()
    {
        return ctxRecon;
    }

    public void setCtxRecon(String ctxRecon)
    {
        this.ctxRecon = ctxRecon;
    }

    public String getJid()
    {
        return jid;
    }

    public void setJid(String jid)
    {
        this.jid = jid;
    }

    public HCISearchOnTripMode getSotMode()
    {
        return sotMode;
    }

    public void setSotMode(HCISearchOnTripMode sotMode)
    {
        this.sotMode = sotMode;
    }

    public HCILocationData getLocData()
    {
        return locData;
    }

    public void setLocData(HCILocationData locData)
    {
        this.locData = locData;
    }

    public Integer getCRFRA()
    {
        return cRFRA;
    }

    public void setCRFRA(Integer cRFRA)
    {
        this.cRFRA = cRFRA;
    }

    public Integer getCNRA()
    {
        return cNRA;
    }

    public void setCNRA(Integer cNRA)
    {
        this.cNRA = cNRA;
    }

    public Integer getCNUH()
    {
        return cNUH;
    }

    public void setCNUH(Integer cNUH)
    {
        this.cNUH = cNUH;
    }

    public Integer getCNVOR()
    {
        return cNVOR;
    }

    public void setCNVOR(Integer cNVOR)
    {
        this.cNVOR = cNVOR;
    }

    public Integer getCNUMH()
    {
        return cNUMH;
    }

    public void setCNUMH(Integer cNUMH)
    {
        this.cNUMH = cNUMH;
    }

    public Integer getCFGZ()
    {
        return cFGZ;
    }

    public void setCFGZ(Integer cFGZ)
    {
        this.cFGZ = cFGZ;
    }

    public Integer getCFLZ()
    {
        return cFLZ;
    }

    public void setCFLZ(Integer cFLZ)
    {
        this.cFLZ = cFLZ;
    }

    public Integer getCOFFERR()
    {
        return cOFFERR;
    }

    public void setCOFFERR(Integer cOFFERR)
    {
        this.cOFFERR = cOFFERR;
    }

    public Integer getCVLKURZ()
    {
        return cVLKURZ;
    }

    public void setCVLKURZ(Integer cVLKURZ)
    {
        this.cVLKURZ = cVLKURZ;
    }

    public Integer getCVLMITTEL()
    {
        return cVLMITTEL;
    }

    public void setCVLMITTEL(Integer cVLMITTEL)
    {
        this.cVLMITTEL = cVLMITTEL;
    }
}
