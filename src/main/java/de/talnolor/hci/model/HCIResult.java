/*
 * Represents the top-level result of a call as a mutable Gson bean, holding version, extension,
 * language, id and client info alongside a list of per-service result frames and an overall error
 * code.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIResult {

    @Expose
    private HCIVersion ver;

    @Expose
    private HCIExtension ext;

    @Expose
    private String lang;

    @Expose
    private String id;

    @Expose
    private String get;

    @DefaultValue("OK")
    @Expose
    private HCICoreError err = HCICoreError.OK;

    /**
     * Starts empty rather than null, so a loop over getSvcResL() on a fresh object runs zero times
     * instead of throwing.
     */
    @Expose
    private List<HCIServiceResultFrame> svcResL = new ArrayList<HCIServiceResultFrame>();

    @Expose
    private HCIClientInfo cInfo;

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGet() {
        return get;
    }

    public void setGet(String get) {
        this.get = get;
    }

    public HCICoreError getErr() {
        return err;
    }

    public void setErr(HCICoreError err) {
        this.err = err;
    }

    public List<HCIServiceResultFrame> getSvcResL() {
        return svcResL;
    }

    public void setSvcResL(List<HCIServiceResultFrame> svcResL) {
        this.svcResL = svcResL;
    }

    public HCIClientInfo getCInfo() {
        return cInfo;
    }

    public void setCInfo(HCIClientInfo cInfo) {
        this.cInfo = cInfo;
    }

}
