/*
 * Bundles a LineSearch request with its result; Gson skips the class and both fields when its
 * version is set below 1.16.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(value = 1.16)
public class HCIService_LineSearch {

    @Expose
    @Since(value = 1.16)
    private HCIServiceRequest_LineSearch req;

    @Expose
    @Since(value = 1.16)
    private HCIServiceResult_LineSearch res;

    public HCIServiceRequest_LineSearch getReq() {
        return req;
    }

    public void setReq(HCIServiceRequest_LineSearch req) {
        this.req = req;
    }

    public HCIServiceResult_LineSearch getRes() {
        return res;
    }

    public void setRes(HCIServiceResult_LineSearch res) {
        this.res = res;
    }

}
