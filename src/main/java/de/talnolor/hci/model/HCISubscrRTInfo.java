/*
 * Carries real-time values for a subscription as a Gson-mapped bean of two delay counts, eight
 * flags, a list of HCISubscrEventHIM entries and four strings. Each number and flag is initialised
 * to the value its @DefaultValue annotation names. A fresh instance, or one read from JSON that
 * lacks those keys, therefore starts from 0 or false rather than null. The class only stores
 * values and computes or checks nothing.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrRTInfo
{

	/**
	 * The wrapper types still accept null through the setters or a JSON null. Callers that unbox
	 * these fields into int or boolean must allow for that.
	 */
	@DefaultValue("0")
	@Expose
    private Integer depDly = 0;
    @DefaultValue("0")
    @Expose
    private Integer arrDly = 0;
    @DefaultValue("false")
    @Expose
    private Boolean brd = false;
    @DefaultValue("false")
    @Expose
    private Boolean algt = false;
    @DefaultValue("false")
    @Expose
    private Boolean conn = false;
    @DefaultValue("false")
    @Expose
    private Boolean cncl = false;
    @DefaultValue("false")
    @Expose
    private Boolean spc = false;
    @DefaultValue("false")
    @Expose
    private Boolean dpc = false;
    @DefaultValue("false")
    @Expose
    private Boolean ac = false;
    @DefaultValue("false")
    @Expose
    private Boolean cr = false;
    /**
     * Begins as an empty list, unlike the same field in HCISubscrRTTrainInfo, which begins null.
     * The getter returns this live list, and the setter stores the caller's reference as given.
     */
    @Expose
    private List<HCISubscrEventHIM> himEvents = new ArrayList<HCISubscrEventHIM>();
    /**
     * The four strings have no initializer and stay null unless a setter or the JSON supplies
     * them.
     */
    @Expose
    private String dep;
    @Expose
    private String spcv;
    @Expose
    private String dpcv;
    @Expose
    private String connInfo;

    public Integer getDepDly() {
        return depDly;
    }

    public void setDepDly(Integer value) {
        this.depDly = value;
    }

    public Integer getArrDly() {
        return arrDly;
    }

    public void setArrDly(Integer value) {
        this.arrDly = value;
    }

    public Boolean getBrd() {
        return brd;
    }

    public void setBrd(Boolean value) {
        this.brd = value;
    }

    public Boolean getAlgt() {
        return algt;
    }

    public void setAlgt(Boolean value) {
        this.algt = value;
    }

    public Boolean getConn() {
        return conn;
    }

    public void setConn(Boolean value) {
        this.conn = value;
    }

    public Boolean getCncl() {
        return cncl;
    }

    public void setCncl(Boolean value) {
        this.cncl = value;
    }

    public Boolean getSpc() {
        return spc;
    }

    public void setSpc(Boolean value) {
        this.spc = value;
    }

    public Boolean getDpc() {
        return dpc;
    }

    public void setDpc(Boolean value) {
        this.dpc = value;
    }

    public Boolean getAc() {
        return ac;
    }

    public void setAc(Boolean value) {
        this.ac = value;
    }

    public Boolean getCr() {
        return cr;
    }

    public void setCr(Boolean value) {
        this.cr = value;
    }

    public List<HCISubscrEventHIM> getHimEvents() {
        return himEvents;
    }

    public void setHimEvents(List<HCISubscrEventHIM> value) {
        this.himEvents = value;
    }

    public String getDep() {
        return dep;
    }

    public void setDep(String value) {
        this.dep = value;
    }

    public String getSpcv() {
        return spcv;
    }

    public void setSpcv(String value) {
        this.spcv = value;
    }

    public String getDpcv() {
        return dpcv;
    }

    public void setDpcv(String value) {
        this.dpcv = value;
    }

    public String getConnInfo() {
        return connInfo;
    }

    public void setConnInfo(String value) {
        this.connInfo = value;
    }

}
