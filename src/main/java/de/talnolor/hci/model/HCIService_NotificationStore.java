/*
 * Bundles a NotificationStore request with its result; nothing here checks that both are set, so
 * either getter can return null.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(value = 1.16)
public class HCIService_NotificationStore {

    @Expose
    @Since(value = 1.16)
    private HCIServiceRequest_NotificationStore req;

    @Expose
    @Since(value = 1.16)
    private HCIServiceResult_NotificationStore res;

    public HCIServiceRequest_NotificationStore getReq() {
        return req;
    }

    public void setReq(HCIServiceRequest_NotificationStore req) {
        this.req = req;
    }

    public HCIServiceResult_NotificationStore getRes() {
        return res;
    }

    public void setRes(HCIServiceResult_NotificationStore res) {
        this.res = res;
    }
}
