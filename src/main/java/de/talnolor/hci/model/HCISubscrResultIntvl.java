/*
 * Holds a subscription result with the same subscrId, status, channels and language fields as the
 * other result beans. It adds a time string, a period count, a journey filter list and departure,
 * arrival and via locations. subscrId and period start at 0 and status at HCISubscrStatus.NONE,
 * matching their @DefaultValue texts. The three lists start empty, and time, language and the
 * locations start null.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrResultIntvl
{

	@DefaultValue("0")
	@Expose
    private Integer subscrId = 0;
    @DefaultValue("NONE")
    @Expose
    private HCISubscrStatus status = HCISubscrStatus.NONE;
    @Expose
    private List<HCISubscrChannel> channels = new ArrayList<HCISubscrChannel>();
    @Expose
    private String time;
    @Expose
    private String language;
    /**
     * A plain Integer with no range check here. Zero, negative or null values pass through the
     * setter unchanged.
     */
    @DefaultValue("0")
    @Expose
    private Integer period = 0;
    @Expose
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();
    @Expose
    private HCILocation depLoc;
    @Expose
    private HCILocation arrLoc;
    /**
     * Starts empty rather than null, so a result with no via locations is written by Gson as an
     * empty array under this key.
     */
    @Expose
    private List<HCILocation> viaLocL = new ArrayList<HCILocation>();

    public Integer getSubscrId() {
        return subscrId;
    }

    public void setSubscrId(Integer value) {
        this.subscrId = value;
    }

    public HCISubscrStatus getStatus() {
        return status;
    }

    public void setStatus(HCISubscrStatus value) {
        this.status = value;
    }

    public List<HCISubscrChannel> getChannels() {
        return channels;
    }

    public void setChannels(List<HCISubscrChannel> value) {
        this.channels = value;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String value) {
        this.language = value;
    }

    public HCILocation getDepLoc() {
        return depLoc;
    }

    public void setDepLoc(HCILocation value) {
        this.depLoc = value;
    }

    public HCILocation getArrLoc() {
        return arrLoc;
    }

    public void setArrLoc(HCILocation value) {
        this.arrLoc = value;
    }

    public List<HCILocation> getViaLocL() {
        return viaLocL;
    }

    public void setViaLocL(List<HCILocation> value) {
        this.viaLocL = value;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String value) {
        this.time = value;
    }

    public Integer getPeriod() {
        return period;
    }

    public void setPeriod(Integer value) {
        this.period = value;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> value) {
        this.jnyFltrL = value;
    }

}
