/*
 * Holds HCIServiceRequest_CheckInTripSearch and HCIServiceResult_CheckInTripSearch together; Gson
 * set below version 1.16 skips the class and both fields.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(value = 1.16)
public class HCIService_CheckInTripSearch {

    @Expose
    @Since(value = 1.16)
    private HCIServiceRequest_CheckInTripSearch req;

    @Expose
    @Since(value = 1.16)
    private HCIServiceResult_CheckInTripSearch res;

    public HCIServiceRequest_CheckInTripSearch getReq() {
        return req;
    }

    public void setReq(HCIServiceRequest_CheckInTripSearch req) {
        this.req = req;
    }

    public HCIServiceResult_CheckInTripSearch getRes() {
        return res;
    }

    public void setRes(HCIServiceResult_CheckInTripSearch res) {
        this.res = res;
    }

}
