/*
 * Pairs HCIServiceRequest_HimDetails with HCIServiceResult_HimDetails; Gson set below version 1.16
 * skips the class and both fields.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(value = 1.16)
public class HCIService_HimDetails {

    @Expose
    @Since(value = 1.16)
    private HCIServiceRequest_HimDetails req;

    @Expose
    @Since(value = 1.16)
    private HCIServiceResult_HimDetails res;

    public HCIServiceRequest_HimDetails getReq() {
        return req;
    }

    public void setReq(HCIServiceRequest_HimDetails req) {
        this.req = req;
    }

    public HCIServiceResult_HimDetails getRes() {
        return res;
    }

    public void setRes(HCIServiceResult_HimDetails res) {
        this.res = res;
    }

}
