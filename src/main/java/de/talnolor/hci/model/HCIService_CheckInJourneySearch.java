/*
 * Holds the request and result of a CheckInJourneySearch call side by side; the getters return the
 * stored objects themselves, so changes made through them show up in this wrapper.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(value = 1.16)
public class HCIService_CheckInJourneySearch {

    @Expose
    @Since(value = 1.16)
    private HCIServiceRequest_CheckInJourneySearch req;

    @Expose
    @Since(value = 1.16)
    private HCIServiceResult_CheckInJourneySearch res;

    public HCIServiceRequest_CheckInJourneySearch getReq() {
        return req;
    }

    public void setReq(HCIServiceRequest_CheckInJourneySearch req) {
        this.req = req;
    }

    public HCIServiceResult_CheckInJourneySearch getRes() {
        return res;
    }

    public void setRes(HCIServiceResult_CheckInJourneySearch res) {
        this.res = res;
    }

}
