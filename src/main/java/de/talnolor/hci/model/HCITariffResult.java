/*
 * Sits at the top of the tariff response tree: a status code and text, a list of HCITariffFareSet
 * entries, and clickout and shpCtx strings. Gson fills it field by field, so with no statusCode
 * key in the JSON the result keeps OK and with no fareSetL key it keeps an empty list.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

public class HCITariffResult {

    @DefaultValue("OK")
    @Expose
    private HCITariffStatusCode statusCode = HCITariffStatusCode.OK;
    /**
     * Read and written only when the Gson version is unset or at least 1.16.
     */
    @Expose
    @Since(value = 1.16)
    private String addData;
    @Expose
    private String statusText;
    /**
     * Empty rather than null when absent; getFareSetL returns this list itself, not a copy.
     */
    @Expose
    private List<HCITariffFareSet> fareSetL = new ArrayList<HCITariffFareSet>();
    /**
     * Carries three extension labels and has no initializer, so it stays null unless the JSON or
     * setClickout sets it.
     */
    @Expose
    @Extension({"VAO.3", "VAO.4", "VAO.5"})
    private String clickout;
    @Expose
    private String shpCtx;

    public HCITariffStatusCode getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(HCITariffStatusCode statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public List<HCITariffFareSet> getFareSetL() {
        return fareSetL;
    }

    public void setFareSetL(List<HCITariffFareSet> fareSetL) {
        this.fareSetL = fareSetL;
    }

    public String getClickout() {
        return clickout;
    }

    public void setClickout(String clickout) {
        this.clickout = clickout;
    }

    public String getShpCtx() {
        return shpCtx;
    }

    public void setShpCtx(String shpCtx) {
        this.shpCtx = shpCtx;
    }

    public String getAddData() {
        return addData;
    }

    public void setAddData(String addData) {
        this.addData = addData;
    }
}
