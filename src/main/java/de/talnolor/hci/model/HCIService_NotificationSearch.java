/*
 * Pairs a NotificationSearch request and result; both fields need @Expose under expose-only
 * filtering and @Since(1.16) under a set Gson version.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(value = 1.16)
public class HCIService_NotificationSearch {

    @Expose
    @Since(value = 1.16)
    private HCIServiceRequest_NotificationSearch req;

    @Expose
    @Since(value = 1.16)
    private HCIServiceResult_NotificationSearch res;

    public HCIServiceRequest_NotificationSearch getReq() {
        return req;
    }

    public void setReq(HCIServiceRequest_NotificationSearch req) {
        this.req = req;
    }

    public HCIServiceResult_NotificationSearch getRes() {
        return res;
    }

    public void setRes(HCIServiceResult_NotificationSearch res) {
        this.res = res;
    }

}
