/*
 * Holds one filter group as Gson reads and writes it: a validity window from begin and end date
 * and time, a daily time range, weekday bits, several locations with a combine mode, journey
 * filters and three boolean switches. Every field is exposed to Gson, and most are plain strings
 * or references with no parsing or checks here, so their formats are up to whoever fills or reads
 * them. The single-journey filter carries @Since(1.16), so Gson can leave it out for older
 * versions.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

public class HCIHimMatchFilterGroup {

    /**
     * The date and time fields are kept as raw strings; nothing here checks that each is well
     * formed or that the begin lies before the end.
     */
    @Expose
    private String bDate;
    @Expose
    private String bTime;
    @Expose
    private String eDate;
    @Expose
    private String eTime;
    @Expose
    private String bDailyTime;
    @Expose
    private String eDailyTime;
    /**
     * Kept as a string rather than a bit set; its layout is not interpreted in this class.
     */
    @Expose
    private String sBits;
    @DefaultValue("UNION")
    @Expose
    private HCIHimMatchFilterGroupCombineMode combineMode = HCIHimMatchFilterGroupCombineMode.UNION;
    @DefaultValue("false")
    @Expose
    private Boolean bidirect = false;
    /**
     * dLoc, aLoc and iLoc stay null until set, while viaL and dirL start as empty lists.
     */
    @Expose
    private HCILocation dLoc;
    @Expose
    private HCILocation aLoc;
    @Expose
    private HCILocation iLoc;
    @Expose
    private List<HCILocation> viaL = new ArrayList<HCILocation>();
    @Expose
    private List<HCILocation> dirL = new ArrayList<HCILocation>();
    @Expose
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();
    @DefaultValue("false")
    @Expose
    private Boolean unique = false;
    @DefaultValue("false")
    @Expose
    private Boolean allVias = false;
    /**
     * Gson skips this field when its configured version is below 1.16; with no version set, it is
     * handled like the other fields.
     */
    @Since(1.16)
    @Expose
    private HCIHimMatchSingleJourneyFilter snglJnyFltr;

    /**
     * Datum des Beginns, an dem der Filter gueltig ist.
     */
    public String getBDate() {
        return bDate;
    }

    public void setBDate(String bDate) {
        this.bDate = bDate;
    }

    /**
     * Zeit des Beginns an dem der Filter gueltig ist.
     */
    public String getBTime() {
        return bTime;
    }

    public void setBTime(String bTime) {
        this.bTime = bTime;
    }

    /**
     * Datum des Endes, an dem der Filter gueltig ist.
     */
    public String getEDate() {
        return eDate;
    }

    public void setEDate(String eDate) {
        this.eDate = eDate;
    }

    /**
     * Zeit des Endes an dem der Filter gueltig ist.
     */
    public String getETime() {
        return eTime;
    }

    public void setETime(String eTime) {
        this.eTime = eTime;
    }

    /**
     * Tageszeit des Beginns.
     */
    public String getBDailyTime() {
        return bDailyTime;
    }

    public void setBDailyTime(String bDailyTime) {
        this.bDailyTime = bDailyTime;
    }

    /**
     * Tageszeit des Ende.
     */
    public String getEDailyTime() {
        return eDailyTime;
    }

    public void setEDailyTime(String eDailyTime) {
        this.eDailyTime = eDailyTime;
    }

    /**
     * Wochentage an dem der Filter gueltig ist.
     */
    public String getSBits() {
        return sBits;
    }

    public void setSBits(String sBits) {
        this.sBits = sBits;
    }

    /**
     * Art und Weise wie die Orte der Filtergruppe kombiniert werden.
     */
    public HCIHimMatchFilterGroupCombineMode getCombineMode() {
        return combineMode;
    }

    public void setCombineMode(HCIHimMatchFilterGroupCombineMode combineMode) {
        this.combineMode = combineMode;
    }

    /**
     * Filter in beide Richtungen nutzen?.
     */
    public Boolean getBidirect() {
        return bidirect;
    }

    public void setBidirect(Boolean bidirect) {
        this.bidirect = bidirect;
    }

    /**
     * Abfahrtsort.
     */
    public HCILocation getDLoc() {
        return dLoc;
    }

    public void setDLoc(HCILocation dLoc) {
        this.dLoc = dLoc;
    }

    /**
     * Ankunftsort.
     */
    public HCILocation getALoc() {
        return aLoc;
    }

    public void setALoc(HCILocation aLoc) {
        this.aLoc = aLoc;
    }

    public HCILocation getILoc() {
        return iLoc;
    }

    public void setILoc(HCILocation iLoc) {
        this.iLoc = iLoc;
    }

    /**
     * Liste der Via-Orte.
     */
    public List<HCILocation> getViaL() {
        // Returns the stored list itself, so adding to it changes this group; setViaL puts in the
        // caller's list as given.
        return viaL;
    }

    public void setViaL(List<HCILocation> viaL) {
        this.viaL = viaL;
    }

    /**
     * Liste der Richtungsorte.
     */
    public List<HCILocation> getDirL() {
        return dirL;
    }

    public void setDirL(List<HCILocation> dirL) {
        this.dirL = dirL;
    }

    /**
     * Listen von Verkehrsmittel-Filtern.
     */
    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    /**
     * unique and allVias are only stored and returned; this class does not act on them.
     */
    public Boolean getUnique() {
        return unique;
    }

    public void setUnique(Boolean unique) {
        this.unique = unique;
    }

    public Boolean getAllVias() {
        return allVias;
    }

    public void setAllVias(Boolean allVias) {
        this.allVias = allVias;
    }

    /**
     * Filterung auf einzelne, bestimmte Reiseketten ab Version 1.16 optional nutzbar.
     */
    public HCIHimMatchSingleJourneyFilter getSnglJnyFltr() {
        return snglJnyFltr;
    }

    public void setSnglJnyFltr(HCIHimMatchSingleJourneyFilter snglJnyFltr) {
        this.snglJnyFltr = snglJnyFltr;
    }

}
