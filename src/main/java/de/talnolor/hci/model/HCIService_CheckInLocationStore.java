/*
 * Pairs a CheckInLocationStore request and result in one object; the fields are independent, so
 * either can be set, replaced or left null without affecting the other.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(value = 1.16)
public class HCIService_CheckInLocationStore {

    @Expose
    @Since(value = 1.16)
    private HCIServiceRequest_CheckInLocationStore req;

    @Expose
    @Since(value = 1.16)
    private HCIServiceResult_CheckInLocationStore res;

    public HCIServiceRequest_CheckInLocationStore getReq() {
        return req;
    }

    public void setReq(HCIServiceRequest_CheckInLocationStore req) {
        this.req = req;
    }

    public HCIServiceResult_CheckInLocationStore getRes() {
        return res;
    }

    public void setRes(HCIServiceResult_CheckInLocationStore res) {
        this.res = res;
    }

}
