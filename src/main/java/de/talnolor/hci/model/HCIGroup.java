package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Selectable group that bundles journey and GIS filters, with icons for the checked, unchecked and
 * disabled states. Groups nest through subgroupL, so code that walks a group must recurse into its
 * subgroups. subGrSelMode sets how those subgroups are selected.
 */
public class HCIGroup {

    @Expose
    private List<HCIGroupName> names = new ArrayList<HCIGroupName>();
    @Expose
    private List<HCIGroupName> descrs = new ArrayList<HCIGroupName>();
    @Expose
    private HCIIcon iconCkd;
    @Expose
    private HCIIcon iconUnckd;
    @Expose
    private HCIIcon iconDis;
    /**
     * A boxed Boolean that defaults to true. A null stored through setEnabled makes unboxing, for
     * example in an if condition, throw NullPointerException.
     */
    @DefaultValue("true")
    @Expose
    private Boolean enabled = true;
    /**
     * Both filter lists start empty, so a group without filters still yields non-null lists.
     */
    @Expose
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();
    @Expose
    private List<HCIGisFilter> gisFltrL = new ArrayList<HCIGisFilter>();
    @Expose
    private List<HCIGroup> subgroupL = new ArrayList<HCIGroup>();
    /**
     * Starts as M rather than null, so an unset mode still has a defined value.
     */
    @DefaultValue("M")
    @Expose
    private HCISubGroupSelectionMode subGrSelMode = HCISubGroupSelectionMode.M;

    /**
     * Liste der Namen der Gruppe entsprechend des Systems.
     */
    public List<HCIGroupName> getNames() {
        return names;
    }

    public void setNames(List<HCIGroupName> names) {
        this.names = names;
    }

    /**
     * Liste der Beschreibungstexte entsprechend des Systems.
     */
    public List<HCIGroupName> getDescrs() {
        return descrs;
    }

    public void setDescrs(List<HCIGroupName> descrs) {
        this.descrs = descrs;
    }

    /**
     * Icon der Gruppe, falls Gruppe ausgewaehlt ist.
     */
    public HCIIcon getIconCkd() {
        return iconCkd;
    }

    public void setIconCkd(HCIIcon iconCkd) {
        this.iconCkd = iconCkd;
    }

    /**
     * Icon der Gruppe, falls Gruppe NICHT ausgewaehlt ist.
     */
    public HCIIcon getIconUnckd() {
        return iconUnckd;
    }

    public void setIconUnckd(HCIIcon iconUnckd) {
        this.iconUnckd = iconUnckd;
    }

    /**
     * Icon der Gruppe, falls Gruppe NICHT auswaehlbar ist (disabled).
     */
    public HCIIcon getIconDis() {
        return iconDis;
    }

    public void setIconDis(HCIIcon iconDis) {
        this.iconDis = iconDis;
    }

    /**
     * Gruppe auswaehlbar?.
     */
    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Liste der Journey-Filter, die aktiviert werden, wenn die Gruppe ausgewaehlt ist.
     */
    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    /**
     * Liste der Gis-Filter, die aktiviert werden, wenn die Gruppe ausgewaehlt ist.
     */
    public List<HCIGisFilter> getGisFltrL() {
        return gisFltrL;
    }

    public void setGisFltrL(List<HCIGisFilter> gisFltrL) {
        this.gisFltrL = gisFltrL;
    }

    /**
     * Untergruppen dieser Gruppe.
     */
    public List<HCIGroup> getSubgroupL() {
        return subgroupL;
    }

    public void setSubgroupL(List<HCIGroup> subgroupL) {
        this.subgroupL = subgroupL;
    }

    /**
     * Selektionsmodus fuer Untergruppen.
     */
    public HCISubGroupSelectionMode getSubGrSelMode() {
        return subGrSelMode;
    }

    public void setSubGrSelMode(HCISubGroupSelectionMode subGrSelMode) {
        this.subGrSelMode = subGrSelMode;
    }

}
