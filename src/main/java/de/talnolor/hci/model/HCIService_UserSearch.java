/*
 * Bundles a user-search request and its result into one object that Gson maps to the JSON members
 * req and res.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(value = 1.16)
public class HCIService_UserSearch {

    @Since(value = 1.16)
    @Expose
    private HCIServiceRequest_UserSearch req;
    @Since(value = 1.16)
    @Expose
    private HCIServiceResult_UserSearch res;

    /**
     * Returns the stored reference itself, so changes made through it show up when this wrapper is
     * serialized.
     */
    public HCIServiceRequest_UserSearch getReq() {
        return req;
    }

    public void setReq(HCIServiceRequest_UserSearch req) {
        this.req = req;
    }

    public HCIServiceResult_UserSearch getRes() {
        return res;
    }

    public void setRes(HCIServiceResult_UserSearch res) {
        this.res = res;
    }

}
