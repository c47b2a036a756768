/*
 * Holds a HimGeoPos request and result together; the setters accept any reference, null included,
 * and the getters return it unchanged.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(value = 1.16)
public class HCIService_HimGeoPos {

    @Expose
    @Since(value = 1.16)
    private HCIServiceRequest_HimGeoPos req;

    @Expose
    @Since(value = 1.16)
    private HCIServiceResult_HimGeoPos res;

    public HCIServiceRequest_HimGeoPos getReq() {
        return req;
    }

    public void setReq(HCIServiceRequest_HimGeoPos req) {
        this.req = req;
    }

    public HCIServiceResult_HimGeoPos getRes() {
        return res;
    }

    public void setRes(HCIServiceResult_HimGeoPos res) {
        this.res = res;
    }

}
