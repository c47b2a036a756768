/*
 * Holds the three exposed fields of a subscription-details request, each with a plain getter and
 * setter and no checks. subscrId starts at 0 to match its @DefaultValue string, and userId and
 * eventsFrom start null.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

public class HCIServiceRequest_SubscrDetails extends HCIServiceRequest
{

    @Expose
    @DefaultValue("0")
    private Integer subscrId = 0;

    @Expose
    private String userId;

    @Expose
    private String eventsFrom;

    public Integer getSubscrId()
    {
        return subscrId;
    }

    public void setSubscrId(Integer subscrId)
    {
        this.subscrId = subscrId;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getEventsFrom()
    {
        return eventsFrom;
    }

    public void setEventsFrom(String eventsFrom)
    {
        this.eventsFrom = eventsFrom;
    }
}
