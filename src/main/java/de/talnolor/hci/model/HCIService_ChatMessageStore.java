/*
 * Bundles a ChatMessageStore request and its result; both fields are @Expose and @Since(1.16), and
 * the setters store whatever reference they get, null included, without a check.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(value = 1.16)
public class HCIService_ChatMessageStore {

    @Expose
    @Since(value = 1.16)
    private HCIServiceRequest_ChatMessageStore req;

    @Expose
    @Since(value = 1.16)
    private HCIServiceResult_ChatMessageStore res;

    public HCIServiceRequest_ChatMessageStore getReq() {
        return req;
    }

    public void setReq(HCIServiceRequest_ChatMessageStore req) {
        this.req = req;
    }

    public HCIServiceResult_ChatMessageStore getRes() {
        return res;
    }

    public void setRes(HCIServiceResult_ChatMessageStore res) {
        this.res = res;
    }

}
