/*
 * Holds the HimDetails request: an input string plus polyline settings, all exposed and marked
 * @Since(1.16), so Gson drops the type when its configured version is below 1.16.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(1.16)
public class HCIServiceRequest_HimDetails extends HCIServiceRequest
{
    @Expose
    @Since(1.16)
    private String input;

    /**
     * getPolyLine starts false and polyLineRes starts at 0. Neither setter checks the other, so a
     * resolution can be set while polylines stay off.
     */
    @Expose
    @Since(1.16)
    @DefaultValue("false")
    private Boolean getPolyLine = false;

    @Expose
    @Since(1.16)
    @DefaultValue("0")
    private Integer polyLineRes = 0;

    public String getInput()
    {
        return input;
    }

    public void setInput(String input)
    {
        this.input = input;
    }

    public Boolean getGetPolyLine()
    {
        return getPolyLine;
    }

    public void setGetPolyLine(Boolean getPolyLine)
    {
        this.getPolyLine = getPolyLine;
    }

    public Integer getPolyLineRes()
    {
        return polyLineRes;
    }

    public void setPolyLineRes(Integer polyLineRes)
    {
        this.polyLineRes = polyLineRes;
    }
}
