package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCIService_FetcherBoard {
    
    @Expose
    private HCIServiceRequest_FetcherBoard req;

    @Expose
    private HCIServiceResult_FetcherBoard res;

    public HCIServiceRequest_FetcherBoard getReq() {
        return req;
    }

    public void setReq(HCIServiceRequest_FetcherBoard req) {
        this.req = req;
    }

    public HCIServiceResult_FetcherBoard getRes() {
        return res;
    }

    public void setRes(HCIServiceResult_FetcherBoard res) {
        this.res = res;
    }

}
