/*
 * Pairs a FeederBoard request and result; unlike most wrappers here it has no @Since mark, so
 * Gson's version setting never excludes it, while @Expose still governs both fields.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCIService_FeederBoard {

    @Expose
    private HCIServiceRequest_FeederBoard req;

    @Expose
    private HCIServiceResult_FeederBoard res;

    public HCIServiceRequest_FeederBoard getReq() {
        return req;
    }

    public void setReq(HCIServiceRequest_FeederBoard req) {
        this.req = req;
    }

    public HCIServiceResult_FeederBoard getRes() {
        return res;
    }

    public void setRes(HCIServiceResult_FeederBoard res) {
        this.res = res;
    }

}
