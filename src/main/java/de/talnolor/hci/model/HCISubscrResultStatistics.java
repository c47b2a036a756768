/*
 * Holds a subscription result with the shared subscrId, status, channels and language fields, plus
 * a regExtId and a list of HCISubscrStationPair entries. subscrId and regExtId start at 0, status
 * at HCISubscrStatus.NONE, and both lists start empty. Those getters return null only after a
 * setter or the JSON supplies null.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrResultStatistics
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
    private String language;
    @DefaultValue("0")
    @Expose
    private Integer regExtId = 0;
    @Expose
    private List<HCISubscrStationPair> stPairL = new ArrayList<HCISubscrStationPair>();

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

    /**
     * Returns the live list, so pairs added through it change what Gson later writes.
     */
    public List<HCISubscrStationPair> getStPairL() {
        return stPairL;
    }

    public void setStPairL(List<HCISubscrStationPair> value) {
        this.stPairL = value;
    }

    public Integer getRegExtId() {
        return regExtId;
    }

    public void setRegExtId(Integer value) {
        this.regExtId = value;
    }

}
