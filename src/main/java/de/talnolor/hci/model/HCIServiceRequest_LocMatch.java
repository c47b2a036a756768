/*
 * Carries the input of a location-match request together with a data source, dts, defaulting to
 * GS, and a cntry string, all exposed to Gson.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

public class HCIServiceRequest_LocMatch extends HCIServiceRequest {

    /**
     * No initializer, so input stays null until setInput is called.
     */
    @Expose
    private HCILocationInput input;

    /**
     * Only used if service is "LocMatch".
     */
    @DefaultValue("GS")
    @Expose
    @Extension(value = {"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a"})
    private HCILocMatchDataSource dts = HCILocMatchDataSource.GS;

    @Expose
    @Extension(value = {"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a"})
    private String cntry;

    public HCILocationInput getInput() {
        return input;
    }

    public void setInput(HCILocationInput input) {
        this.input = input;
    }

    public HCILocMatchDataSource getDts() {
        return dts;
    }

    public void setDts(HCILocMatchDataSource dts) {
        this.dts = dts;
    }

    public String getCntry() {
        return cntry;
    }

    public void setCntry(String cntry) {
        this.cntry = cntry;
    }
}
