/*
 * Describes one fare inside an HCITariffFareSet: text fields, an Integer prc, four RefX indexes,
 * an icoX index, Boolean flags and a list of HCITariffTicket entries. Gson builds it with the
 * implicit no-argument constructor, so every field initializer stays in place when its key is
 * missing from the JSON. Fields marked @Since(1.16) are skipped only when the Gson instance is
 * given a version below 1.16. Getters return the live objects, so a caller that edits the ticket
 * list edits this fare.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

public class HCITariffFare {

    /**
     * Read and written only when the Gson version is unset or at least 1.16; otherwise it stays
     * null.
     */
    @Expose
    @Since(value = 1.16)
    private String addData;
    /**
     * Starts as an empty ArrayList, so a fare without a ticketL key yields an empty list rather
     * than null.
     */
    @Expose
    private List<HCITariffTicket> ticketL = new ArrayList<HCITariffTicket>();
    @Expose
    private String name;
    @Expose
    private String desc;
    @Expose
    private String verbundName;
    @Expose
    private String bookStatus;
    @Expose
    private String descOverv;
    @Expose
    private String dtl;
    @Expose
    private String cur;
    @DefaultValue("0")
    @Expose
    private Integer prc = 0;
    /**
     * The four RefX fields and icoX all start at -1 the same way; reading -1 back means the key
     * was absent or -1 was sent or set.
     */
    @DefaultValue("-1")
    @Expose
    private Integer fSecRefX = -1;
    @DefaultValue("-1")
    @Expose
    private Integer tSecRefX = -1;
    @DefaultValue("-1")
    @Expose
    private Integer fStopRefX = -1;
    @DefaultValue("-1")
    @Expose
    private Integer tStopRefX = -1;
    @DefaultValue("-1")
    @Expose
    private Integer icoX = -1;
    @Expose
    private String addHint;
    @Expose
    private String buttonText;
    /**
     * Boolean flags with a false initializer stay false when their keys are omitted, unlike
     * hasCity and isUpsell, which have no initializer and stay null.
     */
    @DefaultValue("false")
    @Expose
    private Boolean isFromPrice = false;
    @DefaultValue("false")
    @Expose
    private Boolean isPartPrice = false;
    @Expose
    private String shpCtx;
    /**
     * Has no initializer, so getHasCity returns null when the key is absent, and unboxing that
     * result to boolean throws NullPointerException.
     */
    @Expose
    @Extension({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a"})
    private Boolean hasCity;
    @DefaultValue("false")
    @Expose
    private Boolean isBookable = false;
    /**
     * Same five extension labels as hasCity and the same null result when the key is absent.
     */
    @Expose
    @Extension({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a"})
    private Boolean isUpsell;
    /**
     * No initializer, so it is null unless the JSON or setTargetCtx supplies a value.
     */
    @Expose
    @Extension({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a"})
    private String targetCtx;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDescOverv() {
        return descOverv;
    }

    public void setDescOverv(String descOverv) {
        this.descOverv = descOverv;
    }

    public String getDtl() {
        return dtl;
    }

    public void setDtl(String dtl) {
        this.dtl = dtl;
    }

    public Integer getPrc() {
        return prc;
    }

    public void setPrc(Integer prc) {
        this.prc = prc;
    }

    public String getCur() {
        return cur;
    }

    public void setCur(String cur) {
        this.cur = cur;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    public Boolean getIsFromPrice() {
        return isFromPrice;
    }

    public void setIsFromPrice(Boolean isFromPrice) {
        this.isFromPrice = isFromPrice;
    }

    public Boolean getIsPartPrice() {
        return isPartPrice;
    }

    public void setIsPartPrice(Boolean isPartPrice) {
        this.isPartPrice = isPartPrice;
    }

    public Boolean getHasCity() {
        return hasCity;
    }

    public void setHasCity(Boolean hasCity) {
        this.hasCity = hasCity;
    }

    public Boolean getIsBookable() {
        return isBookable;
    }

    public void setIsBookable(Boolean isBookable) {
        this.isBookable = isBookable;
    }

    public Boolean getIsUpsell() {
        return isUpsell;
    }

    public void setIsUpsell(Boolean isUpsell) {
        this.isUpsell = isUpsell;
    }

    public String getBookStatus() {
        return bookStatus;
    }

    public void setBookStatus(String bookStatus) {
        this.bookStatus = bookStatus;
    }

    public String getVerbundName() {
        return verbundName;
    }

    public void setVerbundName(String verbundName) {
        this.verbundName = verbundName;
    }

    public String getTargetCtx() {
        return targetCtx;
    }

    public void setTargetCtx(String targetCtx) {
        this.targetCtx = targetCtx;
    }

    public String getShpCtx() {
        return shpCtx;
    }

    public void setShpCtx(String shpCtx) {
        this.shpCtx = shpCtx;
    }

    public String getAddHint() {
        return addHint;
    }

    public void setAddHint(String addHint) {
        this.addHint = addHint;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    /**
     * Returns the list itself, not a copy; adding or removing tickets here changes this fare.
     */
    public List<HCITariffTicket> getTicketL() {
        return ticketL;
    }

    /**
     * Stores the passed reference as given, so later edits to that list show through this fare.
     */
    public void setTicketL(List<HCITariffTicket> ticketL) {
        this.ticketL = ticketL;
    }

    /**
     * Gson maps the field, not this accessor, so the JSON key stays fSecRefX whatever the method
     * is called.
     */
    public Integer getFSecRefX() {
        return fSecRefX;
    }

    public void setFSecRefX(Integer fSecRefX) {
        this.fSecRefX = fSecRefX;
    }

    public Integer getTSecRefX() {
        return tSecRefX;
    }

    public void setTSecRefX(Integer tSecRefX) {
        this.tSecRefX = tSecRefX;
    }

    public Integer getFStopRefX() {
        return fStopRefX;
    }

    public void setFStopRefX(Integer fStopRefX) {
        this.fStopRefX = fStopRefX;
    }

    public Integer getTStopRefX() {
        return tStopRefX;
    }

    public void setTStopRefX(Integer tStopRefX) {
        this.tStopRefX = tStopRefX;
    }

    public String getAddData() {
        return addData;
    }

    public void setAddData(String addData) {
        this.addData = addData;
    }

}
