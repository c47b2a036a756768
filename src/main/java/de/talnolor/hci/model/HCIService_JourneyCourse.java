/*
 * Bundles a JourneyCourse request and its result in one object; both fields are @Expose and
 * @Since(1.16) and stay null until set.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(value = 1.16)
public class HCIService_JourneyCourse {

    @Expose
    @Since(value = 1.16)
    private HCIServiceRequest_JourneyCourse req;

    @Expose
    @Since(value = 1.16)
    private HCIServiceResult_JourneyCourse res;

    public HCIServiceRequest_JourneyCourse getReq() {
        return req;
    }

    public void setReq(HCIServiceRequest_JourneyCourse req) {
        this.req = req;
    }

    public HCIServiceResult_JourneyCourse getRes() {
        return res;
    }

    public void setRes(HCIServiceResult_JourneyCourse res) {
        this.res = res;
    }

}
