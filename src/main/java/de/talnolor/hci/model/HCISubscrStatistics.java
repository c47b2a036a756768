/*
 * Bundles a regExtId with journey filters, station pairs, service days and monitor flags for Gson
 * mapping. Only regExtId has a starting value, 0. The three lists and serviceDays stay null until
 * set, unlike the same lists in HCISubscrResultStatistics and HCISubscrJourney, which start empty.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.List;

public class HCISubscrStatistics
{

	@DefaultValue("0")
	@Expose
    private Integer regExtId = 0;
    @Expose
    private List<HCIJourneyFilter> jnyFltrL;
    @Expose
    private List<HCISubscrStationPair> stPairL;
    @Expose
    private HCISubscrDays serviceDays;
    /**
     * Null until set, so callers must check before iterating. The setter keeps the caller's list
     * reference as given.
     */
    @Expose
    private List<HCISubscrMonitorFlags> monitorFlags;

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

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> value) {
        this.jnyFltrL = value;
    }

    public HCISubscrDays getServiceDays() {
        return serviceDays;
    }

    public void setServiceDays(HCISubscrDays value) {
        this.serviceDays = value;
    }

    public List<HCISubscrMonitorFlags> getMonitorFlags() {
        return monitorFlags;
    }

    public void setMonitorFlags(List<HCISubscrMonitorFlags> value) {
        this.monitorFlags = value;
    }

}
