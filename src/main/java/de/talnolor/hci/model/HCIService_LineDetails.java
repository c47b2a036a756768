/*
 * Pairs a LineDetails request with its result; Gson configured for a version below 1.16 leaves the
 * class and both fields out.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(value = 1.16)
public class HCIService_LineDetails {

    @Expose
    @Since(value = 1.16)
    private HCIServiceRequest_LineDetails req;

    @Expose
    @Since(value = 1.16)
    private HCIServiceResult_LineDetails res;

    public HCIServiceRequest_LineDetails getReq() {
        return req;
    }

    public void setReq(HCIServiceRequest_LineDetails req) {
        this.req = req;
    }

    public HCIServiceResult_LineDetails getRes() {
        return res;
    }

    public void setRes(HCIServiceResult_LineDetails res) {
        this.res = res;
    }

}
