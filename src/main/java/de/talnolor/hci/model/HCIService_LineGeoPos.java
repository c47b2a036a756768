/*
 * Holds HCIServiceRequest_LineGeoPos and HCIServiceResult_LineGeoPos side by side; the getters
 * return the stored objects, not copies.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(value = 1.16)
public class HCIService_LineGeoPos {

    @Expose
    @Since(value = 1.16)
    private HCIServiceRequest_LineGeoPos req;

    @Expose
    @Since(value = 1.16)
    private HCIServiceResult_LineGeoPos res;

    public HCIServiceRequest_LineGeoPos getReq() {
        return req;
    }

    public void setReq(HCIServiceRequest_LineGeoPos req) {
        this.req = req;
    }

    public HCIServiceResult_LineGeoPos getRes() {
        return res;
    }

    public void setRes(HCIServiceResult_LineGeoPos res) {
        this.res = res;
    }

}
