/*
 * Holds HCIServiceRequest_LocSearch and HCIServiceResult_LocSearch together; setters store
 * references directly, so shared objects stay linked.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(value = 1.16)
public class HCIService_LocSearch {

    @Expose
    @Since(value = 1.16)
    private HCIServiceRequest_LocSearch req;

    @Expose
    @Since(value = 1.16)
    private HCIServiceResult_LocSearch res;

    public HCIServiceRequest_LocSearch getReq() {
        return req;
    }

    public void setReq(HCIServiceRequest_LocSearch req) {
        this.req = req;
    }

    public HCIServiceResult_LocSearch getRes() {
        return res;
    }

    public void setRes(HCIServiceResult_LocSearch res) {
        this.res = res;
    }

}
