/*
 * Holds the request and result of a FeedbackStore call; nothing checks that both are present, so
 * either may be null.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(value = 1.16)
public class HCIService_FeedbackStore {

    @Expose
    @Since(value = 1.16)
    private HCIServiceRequest_FeedbackStore req;

    @Expose
    @Since(value = 1.16)
    private HCIServiceResult_FeedbackStore res;

    public HCIServiceRequest_FeedbackStore getReq() {
        return req;
    }

    public void setReq(HCIServiceRequest_FeedbackStore req) {
        this.req = req;
    }

    public HCIServiceResult_FeedbackStore getRes() {
        return res;
    }

    public void setRes(HCIServiceResult_FeedbackStore res) {
        this.res = res;
    }

}
