/*
 * Joins a user-store request and its result in one object that Gson maps to the members req and
 * res.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(value = 1.16)
public class HCIService_UserStore {

    @Since(value = 1.16)
    @Expose
    private HCIServiceRequest_UserStore req;
    @Since(value = 1.16)
    @Expose
    private HCIServiceResult_UserStore res;

    /**
     * Both sides start as null; each is present only after its setter runs or after
     * deserialization supplies it.
     */
    public HCIServiceRequest_UserStore getReq() {
        return req;
    }

    public void setReq(HCIServiceRequest_UserStore req) {
        this.req = req;
    }

    public HCIServiceResult_UserStore getRes() {
        return res;
    }

    public void setRes(HCIServiceResult_UserStore res) {
        this.res = res;
    }

}
