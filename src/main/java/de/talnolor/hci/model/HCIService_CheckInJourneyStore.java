/*
 * Pairs HCIServiceRequest_CheckInJourneyStore with its result type; under a Gson version below
 * 1.16 the whole class is left out, and unset fields stay null.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(value = 1.16)
public class HCIService_CheckInJourneyStore {

    @Expose
    @Since(value = 1.16)
    private HCIServiceRequest_CheckInJourneyStore req;

    @Expose
    @Since(value = 1.16)
    private HCIServiceResult_CheckInJourneyStore res;

    public HCIServiceRequest_CheckInJourneyStore getReq() {
        return req;
    }

    public void setReq(HCIServiceRequest_CheckInJourneyStore req) {
        this.req = req;
    }

    public HCIServiceResult_CheckInJourneyStore getRes() {
        return res;
    }

    public void setRes(HCIServiceResult_CheckInJourneyStore res) {
        this.res = res;
    }

}
