/*
 * Describes real-time data for one stop as a Gson-mapped bean: a route index, departure and
 * arrival strings, two delays, platform strings, two flags and a location. Numeric and boolean
 * fields start at the value their @DefaultValue names, 0 or false. The strings and loc stay null
 * until set or read from JSON. HCISubscrRTTrainInfo nests it three times.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

public class HCISubscrRTStopInfo
{

	/**
	 * Since 0 is the starting value, a missing routeIdx in the JSON reads the same as index 0.
	 */
	@DefaultValue("0")
	@Expose
    private Integer routeIdx = 0;
    @Expose
    private String depDT;
    @Expose
    private String arrDT;
    @DefaultValue("0")
    @Expose
    private Integer depDelay = 0;
    @DefaultValue("0")
    @Expose
    private Integer arrDelay = 0;
    @Expose
    private String platform;
    @Expose
    private String platformCh;
    /**
     * Both flags start false, so an instance built without JSON reports neither until setAt or
     * setPast is called.
     */
    @DefaultValue("false")
    @Expose
    private Boolean at = false;
    @DefaultValue("false")
    @Expose
    private Boolean past = false;
    @Expose
    private HCILocation loc;

    public HCILocation getLoc() {
        return loc;
    }

    public void setLoc(HCILocation value) {
        this.loc = value;
    }

    public Integer getRouteIdx() {
        return routeIdx;
    }

    public void setRouteIdx(Integer value) {
        this.routeIdx = value;
    }

    public String getDepDT() {
        return depDT;
    }

    public void setDepDT(String value) {
        this.depDT = value;
    }

    public String getArrDT() {
        return arrDT;
    }

    public void setArrDT(String value) {
        this.arrDT = value;
    }

    public Integer getDepDelay() {
        return depDelay;
    }

    public void setDepDelay(Integer value) {
        this.depDelay = value;
    }

    public Integer getArrDelay() {
        return arrDelay;
    }

    public void setArrDelay(Integer value) {
        this.arrDelay = value;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String value) {
        this.platform = value;
    }

    public String getPlatformCh() {
        return platformCh;
    }

    public void setPlatformCh(String value) {
        this.platformCh = value;
    }

    public Boolean geAt() {
        return at;
    }

    public void setAt(Boolean value) {
        this.at = value;
    }

    public Boolean getPast() {
        return past;
    }

    public void setPast(Boolean value) {
        this.past = value;
    }

}
