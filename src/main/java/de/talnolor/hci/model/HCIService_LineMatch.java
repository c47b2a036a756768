/*
 * Pairs a LineMatch request and result; each field is independent and can be replaced or left null
 * without touching the other.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(value = 1.16)
public class HCIService_LineMatch {

    @Expose
    @Since(value = 1.16)
    private HCIServiceRequest_LineMatch req;

    @Expose
    @Since(value = 1.16)
    private HCIServiceResult_LineMatch res;

    public HCIServiceRequest_LineMatch getReq() {
        return req;
    }

    public void setReq(HCIServiceRequest_LineMatch req) {
        this.req = req;
    }

    public HCIServiceResult_LineMatch getRes() {
        return res;
    }

    public void setRes(HCIServiceResult_LineMatch res) {
        this.res = res;
    }

}
