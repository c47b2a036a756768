/*
 * Bundles a CheckInLocationSearch request with its result; both fields need @Expose to pass
 * expose-only filtering and @Since(1.16) to pass Gson's version check.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(value = 1.16)
public class HCIService_CheckInLocationSearch {

    @Expose
    @Since(value = 1.16)
    private HCIServiceRequest_CheckInLocationSearch req;

    @Expose
    @Since(value = 1.16)
    private HCIServiceResult_CheckInLocationSearch res;

    public HCIServiceRequest_CheckInLocationSearch getReq() {
        return req;
    }

    public void setReq(HCIServiceRequest_CheckInLocationSearch req) {
        this.req = req;
    }

    public HCIServiceResult_CheckInLocationSearch getRes() {
        return res;
    }

    public void setRes(HCIServiceResult_CheckInLocationSearch res) {
        this.res = res;
    }

}
