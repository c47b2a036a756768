/*
 * Wraps one user-login request together with its result for Gson, under the member names req and
 * res.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(value = 1.16)
public class HCIService_UserLogin {

    /**
     * Because of the 1.16 mark on each field and on the class, a Gson set to a lower version
     * neither writes nor reads them.
     */
    @Since(value = 1.16)
    @Expose
    private HCIServiceRequest_UserLogin req;
    @Since(value = 1.16)
    @Expose
    private HCIServiceResult_UserLogin res;

    public HCIServiceRequest_UserLogin getReq() {
        return req;
    }

    public void setReq(HCIServiceRequest_UserLogin req) {
        this.req = req;
    }

    public HCIServiceResult_UserLogin getRes() {
        return res;
    }

    public void setRes(HCIServiceResult_UserLogin res) {
        this.res = res;
    }

}
