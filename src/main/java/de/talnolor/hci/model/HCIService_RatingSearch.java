/*
 * Pairs HCIServiceRequest_RatingSearch with its result type; Gson configured below version 1.16
 * skips the class and both fields.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(value = 1.16)
public class HCIService_RatingSearch {

    @Expose
    @Since(value = 1.16)
    private HCIServiceRequest_RatingSearch req;

    @Expose
    @Since(value = 1.16)
    private HCIServiceResult_RatingSearch res;

    public HCIServiceRequest_RatingSearch getReq() {
        return req;
    }

    public void setReq(HCIServiceRequest_RatingSearch req) {
        this.req = req;
    }

    public HCIServiceResult_RatingSearch getRes() {
        return res;
    }

    public void setRes(HCIServiceResult_RatingSearch res) {
        this.res = res;
    }

}
