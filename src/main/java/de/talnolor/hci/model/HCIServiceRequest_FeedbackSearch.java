/*
 * Holds the parameters of a feedback search request as a Gson-mapped bean. Every field carries
 * @Expose and @Since(1.16), so it is read and written only when the Gson instance honours those
 * annotations. The JSON keys are the field names themselves. Accessors do nothing but read or
 * replace a field, with no validation, so any value, null included, passes straight to
 * serialization.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

/**
 * When Gson is built with a version below 1.16, the whole type is excluded, not just its fields.
 */
@Since(1.16)
public class HCIServiceRequest_FeedbackSearch extends HCIServiceRequest
{
    @Expose
    @Since(1.16)
    private String uId;

    @Expose
    @Since(1.16)
    private HCIGeoRect rect;

    /**
     * Both filter lists start empty, so a new request serializes them as empty arrays. The getter
     * returns this same list, so adding to it changes the request.
     */
    @Expose
    @Since(1.16)
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();

    @Expose
    @Since(1.16)
    private List<HCILocationFilter> locFltrL = new ArrayList<>();

    @Expose
    @Since(1.16)
    private String date;

    @Expose
    @Since(1.16)
    private String time;

    @Expose
    @Since(1.16)
    @DefaultValue("0")
    private Integer period = 0;

    @Expose
    @Since(1.16)
    @DefaultValue("U")
    private HCIUserRole rcvRole = HCIUserRole.U;

    @Expose
    @Since(1.16)
    private String rcvUId;

    @Expose
    @Since(1.16)
    private String text;

    public String getUId()
    {
        return uId;
    }

    public void setUId(String uId)
    {
        this.uId = uId;
    }

    public HCIGeoRect getRect()
    {
        return rect;
    }

    public void setRect(HCIGeoRect rect)
    {
        this.rect = rect;
    }

    public List<HCIJourneyFilter> getJnyFltrL()
    {
        return jnyFltrL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL)
    {
        this.jnyFltrL = jnyFltrL;
    }

    public List<HCILocationFilter> getLocFltrL()
    {
        return locFltrL;
    }

    public void setLocFltrL(List<HCILocationFilter> locFltrL)
    {
        this.locFltrL = locFltrL;
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public String getTime()
    {
        return time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public Integer getPeriod()
    {
        return period;
    }

    public void setPeriod(Integer period)
    {
        this.period = period;
    }

    public HCIUserRole getRcvRole()
    {
        return rcvRole;
    }

    public void setRcvRole(HCIUserRole rcvRole)
    {
        this.rcvRole = rcvRole;
    }

    public String getRcvUId()
    {
        return rcvUId;
    }

    public void setRcvUId(String rcvUId)
    {
        this.rcvUId = rcvUId;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

}
