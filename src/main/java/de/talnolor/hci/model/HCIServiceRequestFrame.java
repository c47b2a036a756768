package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;

/**
 * One service call of a request: the method, an id that the matching result frame repeats, the
 * request configuration and the request body. The body is the HCIServiceRequest_ subclass that
 * belongs to the method; HCIServiceFrameAdapterFactory picks it when reading.
 */
@JsonAdapter(HCIServiceFrameAdapterFactory.class)
public class HCIServiceRequestFrame {

    @Expose
    private HCIServiceMethod meth;

    @Expose
    private String id;

    @Expose
    private HCIRequestConfig cfg;

    @Expose
    private HCIServiceRequest req;

    public HCIServiceMethod getMeth() {
        return meth;
    }

    public void setMeth(HCIServiceMethod meth) {
        this.meth = meth;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public HCIRequestConfig getCfg() {
        return cfg;
    }

    public void setCfg(HCIRequestConfig cfg) {
        this.cfg = cfg;
    }

    public HCIServiceRequest getReq() {
        return req;
    }

    public void setReq(HCIServiceRequest req) {
        this.req = req;
    }

}
