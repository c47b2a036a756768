/*
 * Pairs one rating-store request with its result so that Gson reads and writes both as the req and
 * res members of a single JSON object.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

/**
 * The 1.16 mark on the class and on both fields makes a Gson built with setVersion below 1.16 skip
 * all of them.
 */
@Since(value = 1.16)
public class HCIService_RatingStore {

    @Since(value = 1.16)
    @Expose
    private HCIServiceRequest_RatingStore req;
    @Since(value = 1.16)
    @Expose
    private HCIServiceResult_RatingStore res;

    public HCIServiceRequest_RatingStore getReq() {
        return req;
    }

    public void setReq(HCIServiceRequest_RatingStore req) {
        this.req = req;
    }

    public HCIServiceResult_RatingStore getRes() {
        return res;
    }

    public void setRes(HCIServiceResult_RatingStore res) {
        this.res = res;
    }

}
