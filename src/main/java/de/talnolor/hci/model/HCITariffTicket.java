/*
 * Describes one ticket inside an HCITariffFare, using the same kinds of fields as the fare one
 * level up: text fields, an Integer prc starting at 0, four RefX indexes starting at -1 and an
 * shpCtx string. It holds no child list, so it is the bottom of the tariff result tree. Gson sets
 * the fields directly, so accessors such as getFSecRefX do not change the JSON keys, which follow
 * the field names.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

public class HCITariffTicket {

    /**
     * Included only when the Gson version is unset or at least 1.16.
     */
    @Expose
    @Since(value = 1.16)
    private String addData;
    @Expose
    private String name;
    @Expose
    private String desc;
    @Expose
    private String dtl;
    @Expose
    private String cur;
    @DefaultValue("0")
    @Expose
    private Integer prc = 0;
    /**
     * All four RefX fields begin at -1, and that value survives a missing key because Gson leaves
     * the initializer untouched.
     */
    @DefaultValue("-1")
    @Expose
    private Integer fSecRefX = -1;
    @DefaultValue("-1")
    @Expose
    private Integer tSecRefX = -1;
    @DefaultValue("-1")
    @Expose
    private Integer fStopRefX = -1;
    @DefaultValue("-1")
    @Expose
    private Integer tStopRefX = -1;
    @Expose
    private String shpCtx;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDtl() {
        return dtl;
    }

    public void setDtl(String dtl) {
        this.dtl = dtl;
    }

    public Integer getPrc() {
        return prc;
    }

    public void setPrc(Integer prc) {
        this.prc = prc;
    }

    public String getCur() {
        return cur;
    }

    public void setCur(String cur) {
        this.cur = cur;
    }

    public String getShpCtx() {
        return shpCtx;
    }

    public void setShpCtx(String shpCtx) {
        this.shpCtx = shpCtx;
    }

    public Integer getFSecRefX() {
        return fSecRefX;
    }

    public void setFSecRefX(Integer fSecRefX) {
        this.fSecRefX = fSecRefX;
    }

    public Integer getTSecRefX() {
        return tSecRefX;
    }

    public void setTSecRefX(Integer tSecRefX) {
        this.tSecRefX = tSecRefX;
    }

    public Integer getFStopRefX() {
        return fStopRefX;
    }

    public void setFStopRefX(Integer fStopRefX) {
        this.fStopRefX = fStopRefX;
    }

    public Integer getTStopRefX() {
        return tStopRefX;
    }

    public void setTStopRefX(Integer tStopRefX) {
        this.tStopRefX = tStopRefX;
    }

    public String getAddData() {
        return addData;
    }

    public void setAddData(String addData) {
        this.addData = addData;
    }

}
