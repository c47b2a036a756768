/*
 * Pairs a FeedbackSearch request and result; both carry @Since(1.16), so Gson configured for an
 * earlier version skips them entirely.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(value = 1.16)
public class HCIService_FeedbackSearch {

    @Expose
    @Since(value = 1.16)
    private HCIServiceRequest_FeedbackSearch req;

    @Expose
    @Since(value = 1.16)
    private HCIServiceResult_FeedbackSearch res;

    public HCIServiceRequest_FeedbackSearch getReq() {
        return req;
    }

    public void setReq(HCIServiceRequest_FeedbackSearch req) {
        this.req = req;
    }

    public HCIServiceResult_FeedbackSearch getRes() {
        return res;
    }

    public void setRes(HCIServiceResult_FeedbackSearch res) {
        this.res = res;
    }

}
