/*
 * Gathers the options of a connection search in one Gson request object. It holds departure,
 * arrival, via, anti-via and preferred location lists, journey and GIS filters, maxChg and four
 * change-time fields, the outFrwd and retFrwd flags, a PT search mode, and a group of Boolean
 * flags whose names start with get. Unlike the other request classes, it carries no @Since, so
 * every Gson version setting includes it. List fields start as empty ArrayLists, so setters are
 * needed only for values that differ from the initializers.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_ConnectionData extends HCIServiceRequest {

    /**
     * The getters hand out these same lists, so adding to a returned list edits this request. A
     * setter stores the caller's list by reference.
     */
    @Expose
    private List<HCIViaLocation> viaLocL = new ArrayList<>();

    @Expose
    private List<HCIAntiViaLocation> antiViaLocL = new ArrayList<>();

    @Expose
    @DefaultValue("false")
    private Boolean ushrp = false;

    @Expose
    @DefaultValue("false")
    private Boolean economic = false;

    @Expose
    @DefaultValue("1000")
    private Integer maxChg = 1000;

    @Expose
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();

    @Expose
    private List<HCIGisFilter> gisFltrL = new ArrayList<>();

    /**
     * The four change-time fields start at -1 and are sent as -1 when left unset. Because they are
     * boxed Integers, passing null to a setter removes the key from the JSON under Gson's default
     * settings.
     */
    @Expose
    @DefaultValue("-1")
    private Integer extChgTime = -1;

    @Expose
    @DefaultValue("-1")
    private Integer minChgTime = -1;

    @Expose
    @DefaultValue("-1")
    private Integer maxChgTime = -1;

    @Expose
    @DefaultValue("-1")
    private Integer supplChgTime = -1;

    /**
     * Because these lists start empty, a request sent without filling them carries empty JSON
     * arrays, not missing keys.
     */
    @Expose
    private List<HCILocation> depLocL = new ArrayList<>();

    @Expose
    private List<HCILocation> arrLocL = new ArrayList<>();

    /**
     * outFrwd, retFrwd, getPT, polySplitting and getTariff start as true. The other Boolean fields
     * here start as false.
     */
    @Expose
    @DefaultValue("true")
    private Boolean outFrwd = true;

    @Expose
    @DefaultValue("true")
    private Boolean retFrwd = true;

    @Expose
    @DefaultValue("false")
    private Boolean indoor = false;

    @Expose
    @DefaultValue("STD")
    private HCIPTSearchMode pt = HCIPTSearchMode.STD;

    /**
     * Gson takes the JSON key getPT from the field name, so the accessors become getGetPT and
     * setGetPT. The other fields whose names start with get follow the same doubled naming.
     */
    @Expose
    @DefaultValue("true")
    private Boolean getPT = true;

    @Expose
    @DefaultValue("false")
    private Boolean getIV = false;

    @Expose
    @DefaultValue("false")
    private Boolean getPolyline = false;

    @Expose
    @DefaultValue("false")
    private Boolean getAnnotations = false;

    @Expose
    @DefaultValue("false")
    private Boolean getAltCoordinates = false;

    @Expose
    @DefaultValue("true")
    private Boolean polySplitting = true;

    @Expose
    @DefaultValue("false")
    private Boolean getPasslist = false;

    @Expose
    @DefaultValue("true")
    private Boolean getTariff = true;

    @Expose
    @DefaultValue("false")
    private Boolean getEco = false;

    @Expose
    @DefaultValue("false")
    private Boolean getEcoCmp = false;

    /**
     * Stays null until setEcoParams is called. getEco and getEcoCmp are separate flags that are
     * set without regard to it.
     */
    @Expose
    private HCIEcoParams ecoParams;

    @Expose
    @DefaultValue("false")
    private Boolean getIST = false;

    @Expose
    @DefaultValue("false")
    private Boolean getTrainComposition = false;

    @Expose
    @DefaultValue("false")
    private Boolean getSimpleTrainComposition = false;

    @Expose
    @DefaultValue("false")
    private Boolean liveSearch = false;

    @Expose
    private String program;

    @Expose
    private List<HCIGisPreferredLocation> gisPrefLocL = new ArrayList<>();

    @Expose
    private List<HCILocation> prefLocL = new ArrayList<>();

    /**
     * Stays null unless setTrfReq is called. Nothing in this class ties it to getTariff, which
     * starts as true.
     */
    @Expose
    private HCITariffRequest trfReq;

    @Extension({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a"})
    @Expose
    private String bfIOSStart;

    @Extension({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a"})
    @Expose
    private String bfIOSEnd;

    @Extension({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a"})
    @Expose
    private String bfAndroidStart;

    @Extension({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a"})
    @Expose
    private String bfAndroidEnd;

    @Extension({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a"})
    @Expose
    private Integer cMZE;

    @Extension({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a"})
    @Expose
    private Integer cTFS;

    public Boolean getLiveSearch() {
        return liveSearch;
    }

    public void setLiveSearch(Boolean liveSearch) {
        this.liveSearch = liveSearch;
    }

    /**
     * Each getter returns the stored reference directly, and each setter overwrites it with no
     * null check or copy. So passing null to a list setter makes its getter return null
     * afterwards.
     */
    public List<HCIViaLocation> getViaLocL() {
        return viaLocL;
    }

    public void setViaLocL(List<HCIViaLocation> viaLocL) {
        this.viaLocL = viaLocL;
    }

    public List<HCIAntiViaLocation> getAntiViaLocL() {
        return antiViaLocL;
    }

    public void setAntiViaLocL(List<HCIAntiViaLocation> antiViaLocL) {
        this.antiViaLocL = antiViaLocL;
    }

    public Boolean getUshrp() {
        return ushrp;
    }

    public void setUshrp(Boolean ushrp) {
        this.ushrp = ushrp;
    }

    public Boolean getEconomic() {
        return economic;
    }

    public void setEconomic(Boolean economic) {
        this.economic = economic;
    }

    public Integer getMaxChg() {
        return maxChg;
    }

    public void setMaxChg(Integer maxChg) {
        this.maxChg = maxChg;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public List<HCIGisFilter> getGisFltrL() {
        return gisFltrL;
    }

    public void setGisFltrL(List<HCIGisFilter> gisFltrL) {
        this.gisFltrL = gisFltrL;
    }

    public Integer getExtChgTime() {
        return extChgTime;
    }

    public void setExtChgTime(Integer extChgTime) {
        this.extChgTime = extChgTime;
    }

    public Integer getMinChgTime() {
        return minChgTime;
    }

    public void setMinChgTime(Integer minChgTime) {
        this.minChgTime = minChgTime;
    }

    public Integer getMaxChgTime() {
        return maxChgTime;
    }

    public void setMaxChgTime(Integer maxChgTime) {
        this.maxChgTime = maxChgTime;
    }

    public Integer getSupplChgTime() {
        return supplChgTime;
    }

    public void setSupplChgTime(Integer supplChgTime) {
        this.supplChgTime = supplChgTime;
    }

    public List<HCILocation> getDepLocL() {
        return depLocL;
    }

    public void setDepLocL(List<HCILocation> depLocL) {
        this.depLocL = depLocL;
    }

    public List<HCILocation> getArrLocL() {
        return arrLocL;
    }

    public void setArrLocL(List<HCILocation> arrLocL) {
        this.arrLocL = arrLocL;
    }

    public Boolean getOutFrwd() {
        return outFrwd;
    }

    public void setOutFrwd(Boolean outFrwd) {
        this.outFrwd = outFrwd;
    }

    public Boolean getRetFrwd() {
        return retFrwd;
    }

    public void setRetFrwd(Boolean retFrwd) {
        this.retFrwd = retFrwd;
    }

    public Boolean getIndoor() {
        return indoor;
    }

    public void setIndoor(Boolean indoor) {
        this.indoor = indoor;
    }

    public Boolean getGetPT() {
        return getPT;
    }

    public void setGetPT(Boolean getPT) {
        this.getPT = getPT;
    }

    public Boolean getGetIV() {
        return getIV;
    }

    public void setGetIV(Boolean getIV) {
        this.getIV = getIV;
    }

    public Boolean getGetPolyline() {
        return getPolyline;
    }

    public void setGetPolyline(Boolean getPolyline) {
        this.getPolyline = getPolyline;
    }

    public Boolean getGetPasslist() {
        return getPasslist;
    }

    public void setGetPasslist(Boolean getPasslist) {
        this.getPasslist = getPasslist;
    }

    public Boolean getGetTariff() {
        return getTariff;
    }

    public void setGetTariff(Boolean getTariff) {
        this.getTariff = getTariff;
    }

    public Boolean getGetEco() {
        return getEco;
    }

    public void setGetEco(Boolean getEco) {
        this.getEco = getEco;
    }

    public Boolean getGetEcoCmp() {
        return getEcoCmp;
    }

    public void setGetEcoCmp(Boolean getEcoCmp) {
        this.getEcoCmp = getEcoCmp;
    }

    public HCIEcoParams getEcoParams() {
        return ecoParams;
    }

    public void setEcoParams(HCIEcoParams ecoParams) {
        this.ecoParams = ecoParams;
    }

    public Boolean getGetIST() {
        return getIST;
    }

    public void setGetIST(Boolean getIST) {
        this.getIST = getIST;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public HCITariffRequest getTrfReq() {
        return trfReq;
    }

    public void setTrfReq(HCITariffRequest trfReq) {
        this.trfReq = trfReq;
    }

    public Boolean getGetTrainComposition() {
        return getTrainComposition;
    }

    public void setGetTrainComposition(Boolean getTrainComposition) {
        this.getTrainComposition = getTrainComposition;
    }

    public Boolean getGetSimpleTrainComposition() {
        return getSimpleTrainComposition;
    }

    public void setGetSimpleTrainComposition(Boolean getSimpleTrainComposition) {
        this.getSimpleTrainComposition = getSimpleTrainComposition;
    }

    public String getBfIOSStart() {
        return bfIOSStart;
    }

    public void setBfIOSStart(String bfIOSStart) {
        this.bfIOSStart = bfIOSStart;
    }

    public String getBfIOSEnd() {
        return bfIOSEnd;
    }

    public void setBfIOSEnd(String bfIOSEnd) {
        this.bfIOSEnd = bfIOSEnd;
    }

    public String getBfAndroidStart() {
        return bfAndroidStart;
    }

    public void setBfAndroidStart(String bfAndroidStart) {
        this.bfAndroidStart = bfAndroidStart;
    }

    public String getBfAndroidEnd() {
        return bfAndroidEnd;
    }

    public void setBfAndroidEnd(String bfAndroidEnd) {
        this.bfAndroidEnd = bfAndroidEnd;
    }

    /**
     * Gson keys these by the field names cMZE and cTFS, not by the capitalized accessor names.
     */
    public Integer getCMZE() {
        return cMZE;
    }

    public void setCMZE(Integer cMZE) {
        this.cMZE = cMZE;
    }

    public Integer getCTFS() {
        return cTFS;
    }

    public void setCTFS(Integer cTFS) {
        this.cTFS = cTFS;
    }

    /**
     * setPt also accepts null, which replaces the STD default. Under Gson's default settings, pt
     * is then left out of the JSON.
     */
    public HCIPTSearchMode getPt() {
        return pt;
    }

    public void setPt(HCIPTSearchMode pt) {
        this.pt = pt;
    }

    public List<HCIGisPreferredLocation> getGisPrefLocL() {
        return gisPrefLocL;
    }

    public void setGisPrefLocL(List<HCIGisPreferredLocation> gisPrefLocL) {
        this.gisPrefLocL = gisPrefLocL;
    }

    public List<HCILocation> getPrefLocL() {
        return prefLocL;
    }

    public void setPrefLocL(List<HCILocation> prefLocL) {
        this.prefLocL = prefLocL;
    }

    public Boolean getGetAnnotations() {
        return getAnnotations;
    }

    public void setGetAnnotations(Boolean getAnnotations) {
        this.getAnnotations = getAnnotations;
    }

    public Boolean getGetAltCoordinates() {
        return getAltCoordinates;
    }

    public void setGetAltCoordinates(Boolean getAltCoordinates) {
        this.getAltCoordinates = getAltCoordinates;
    }

    /**
     * These accessors take a single get or set prefix because the field name does not start with
     * get, unlike getGetPolyline.
     */
    public Boolean getPolySplitting() {
        return polySplitting;
    }

    public void setPolySplitting(Boolean polySplitting) {
        this.polySplitting = polySplitting;
    }

}
