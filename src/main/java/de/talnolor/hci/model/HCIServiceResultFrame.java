package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;

/**
 * The answer to one request frame: method, id, service error with its text, and the result body.
 * The body is the HCIServiceResult_ subclass that belongs to the method; HCIServiceFrameAdapterFactory
 * picks it when reading. A frame without err counts as OK.
 */
@JsonAdapter(HCIServiceFrameAdapterFactory.class)
public class HCIServiceResultFrame {

    @Expose
    private HCIServiceMethod meth;

    @Expose
    private String id;

    @DefaultValue("OK")
    @Expose
    private HCIServiceError err = HCIServiceError.OK;

    @Expose
    private String errTxt;

    @Expose
    private HCIServiceResult res;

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

    public HCIServiceError getErr() {
        return err;
    }

    public void setErr(HCIServiceError err) {
        this.err = err;
    }

    public String getErrTxt() {
        return errTxt;
    }

    public void setErrTxt(String errTxt) {
        this.errTxt = errTxt;
    }

    public HCIServiceResult getRes() {
        return res;
    }

    public void setRes(HCIServiceResult res) {
        this.res = res;
    }

}
