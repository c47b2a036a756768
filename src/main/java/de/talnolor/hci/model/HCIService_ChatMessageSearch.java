/*
 * Pairs HCIServiceRequest_ChatMessageSearch with HCIServiceResult_ChatMessageSearch in one object;
 * Gson set below version 1.16 skips the class and both fields, and each field stays null until its
 * setter runs.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(value = 1.16)
public class HCIService_ChatMessageSearch {

    @Expose
    @Since(value = 1.16)
    private HCIServiceRequest_ChatMessageSearch req;

    @Expose
    @Since(value = 1.16)
    private HCIServiceResult_ChatMessageSearch res;

    public HCIServiceRequest_ChatMessageSearch getReq() {
        return req;
    }

    public void setReq(HCIServiceRequest_ChatMessageSearch req) {
        this.req = req;
    }

    public HCIServiceResult_ChatMessageSearch getRes() {
        return res;
    }

    public void setRes(HCIServiceResult_ChatMessageSearch res) {
        this.res = res;
    }

}
