/*
 * Bundles a CheckInTripStore request with its result; each setter stores the given reference
 * without copying, so later changes to that object show through the getter.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(value = 1.16)
public class HCIService_CheckInTripStore {

    @Expose
    @Since(value = 1.16)
    private HCIServiceRequest_CheckInTripStore req;

    @Expose
    @Since(value = 1.16)
    private HCIServiceResult_CheckInTripStore res;

    public HCIServiceRequest_CheckInTripStore getReq() {
        return req;
    }

    public void setReq(HCIServiceRequest_CheckInTripStore req) {
        this.req = req;
    }

    public HCIServiceResult_CheckInTripStore getRes() {
        return res;
    }

    public void setRes(HCIServiceResult_CheckInTripStore res) {
        this.res = res;
    }

}
