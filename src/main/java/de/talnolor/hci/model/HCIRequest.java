package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level request. It carries the per-service request frames plus version, extension and
 * language; the answer is an HCIResult with one result frame per request frame.
 */
public class HCIRequest {

    @Expose
    private HCIVersion ver;

    @Expose
    private HCIExtension ext;

    @Expose
    private String lang;

    @Expose
    private List<HCIServiceRequestFrame> svcReqL = new ArrayList<HCIServiceRequestFrame>();

    public HCIVersion getVer() {
        return ver;
    }

    public void setVer(HCIVersion ver) {
        this.ver = ver;
    }

    public HCIExtension getExt() {
        return ext;
    }

    public void setExt(HCIExtension ext) {
        this.ext = ext;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public List<HCIServiceRequestFrame> getSvcReqL() {
        return svcReqL;
    }

    public void setSvcReqL(List<HCIServiceRequestFrame> svcReqL) {
        this.svcReqL = svcReqL;
    }

}
