/*
 * Groups a line identifier, two Integer fields, a string and a list of HCIJourney objects, all
 * exposed to Gson. The class and every field carry @Since(1.16). A Gson instance configured with
 * setVersion below 1.16 therefore skips this type and these fields, while one without a configured
 * version handles them.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

@Since(1.16)
public class HCILine
{

    @Expose
    @Since(1.16)
    private String lineId;
    @DefaultValue("-1")
    @Expose
    @Since(1.16)
    private Integer prodX = -1;
    @Expose
    @Since(1.16)
    private String regS;
    @DefaultValue("-1")
    @Expose
    @Since(1.16)
    private Integer locX = -1;
    /**
     * Starts as an empty list, so a line whose JSON has no jnyL key still returns a list rather
     * than null.
     */
    @Expose
    @Since(1.16)
    private List<HCIJourney> jnyL = new ArrayList<HCIJourney>();

    public String getLineId()
    {
        return lineId;
    }

    /**
     * 
     * @param lineId
     *     The lineId
     */
    public void setLineId(String lineId)
    {
        this.lineId = lineId;
    }

    public Integer getProdX()
    {
        return prodX;
    }

    /**
     * 
     * @param prodX
     *     The prodX
     */
    public void setProdX(Integer prodX)
    {
        this.prodX = prodX;
    }

    public String getRegS()
    {
        return regS;
    }

    /**
     * 
     * @param regS
     *     The regS
     */
    public void setRegS(String regS)
    {
        this.regS = regS;
    }

    public Integer getLocX()
    {
        return locX;
    }

    /**
     * 
     * @param locX
     *     The locX
     */
    public void setLocX(Integer locX)
    {
        this.locX = locX;
    }

    public List<HCIJourney> getJnyL()
    {
        // Returns the line's own list, not a copy.
        return jnyL;
    }

    /**
     * 
     * @param jnyL
     *     The jnyL
     */
    public void setJnyL(List<HCIJourney> jnyL)
    {
        // Stores the given reference as is, including null.
        this.jnyL = jnyL;
    }

}
