/*
 * Groups HCITariffFare entries under a name and description, with the same four RefX indexes as a
 * fare and a status code that starts at OK. HCITariffResult holds a list of these sets and each
 * fare holds its tickets, so one response is read as a three-level tree. Gson fills the fields
 * directly, keeping each initializer whenever a key is absent.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

public class HCITariffFareSet {

    @Expose
    @Since(value = 1.16)
    private String addData;
    /**
     * Empty list by default, and getFareL hands out this same list, so callers add fares to the
     * set through it.
     */
    @Expose
    private List<HCITariffFare> fareL = new ArrayList<HCITariffFare>();
    @Expose
    private String name;
    @Expose
    private String desc;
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
    /**
     * Starts at OK, so a set read without a statusCode key reports OK.
     */
    @Expose
    @Extension({"DIMIS.1"})
    private HCITariffStatusCode statusCode = HCITariffStatusCode.OK;
    @DefaultValue("-1")
    @Expose
    @Since(value = 1.16)
    private Integer urlX = -1;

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

    public List<HCITariffFare> getFareL() {
        return fareL;
    }

    public void setFareL(List<HCITariffFare> fareL) {
        this.fareL = fareL;
    }

    /**
     * The accessor capitalizes the F, but Gson uses the field name, so the JSON key is fSecRefX.
     */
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

    public Integer getUrlX() {
        return urlX;
    }

    public void setUrlX(Integer urlX) {
        this.urlX = urlX;
    }

    public String getAddData() {
        return addData;
    }

    public void setAddData(String addData) {
        this.addData = addData;
    }

    public void settStopRefX(Integer tStopRefX) {
        this.tStopRefX = tStopRefX;
    }

    public void setStatusCode(HCITariffStatusCode statusCode) {
        this.statusCode = statusCode;
    }

}
