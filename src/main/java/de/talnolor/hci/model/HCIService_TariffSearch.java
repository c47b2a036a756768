/*
 * Holds a tariff-search request and its result side by side, and Gson serializes them under the
 * names req and res.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(value = 1.16)
public class HCIService_TariffSearch {

    @Since(value = 1.16)
    @Expose
    private HCIServiceRequest_TariffSearch req;
    /**
     * Has no initializer, so it stays null until setRes runs or Gson fills it from JSON that
     * carries a res member.
     */
    @Since(value = 1.16)
    @Expose
    private HCIServiceResult_TariffSearch res;

    public HCIServiceRequest_TariffSearch getReq() {
        return req;
    }

    public void setReq(HCIServiceRequest_TariffSearch req) {
        this.req = req;
    }

    public HCIServiceResult_TariffSearch getRes() {
        return res;
    }

    public void setRes(HCIServiceResult_TariffSearch res) {
        this.res = res;
    }

}
