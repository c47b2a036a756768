package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the shared lists of one response. Every list starts empty, so a getter returns null only
 * after a setter or the deserializer stores null. When the object is built through its implicit
 * no-argument constructor, a list absent from the input stays empty.
 */
public class HCICommon {

    /**
     * The getters in this class hand out the stored list itself, so adding to or removing from it
     * changes this object. The setters keep the passed reference without copying it.
     */
    @Expose
    private List<HCILocation> locL = new ArrayList<HCILocation>();
    @Expose
    private List<HCIProduct> prodL = new ArrayList<HCIProduct>();
    @Expose
    private List<HCIPolyline> polyL = new ArrayList<HCIPolyline>();
    @Expose
    private List<HCILayer> layerL = new ArrayList<HCILayer>();
    @Expose
    private List<HCICoordSystem> crdSysL = new ArrayList<HCICoordSystem>();
    @Expose
    private List<HCIOperator> opL = new ArrayList<HCIOperator>();
    @Expose
    private List<HCIRemark> remL = new ArrayList<HCIRemark>();
    @Expose
    private List<HCIHimMessage> himL = new ArrayList<HCIHimMessage>();
    @Expose
    private List<HCIIcon> icoL = new ArrayList<HCIIcon>();
    @Expose
    private List<HCITrainCompositionCT> tcctL = new ArrayList<HCITrainCompositionCT>();
    @Expose
    private List<HCITrainCompositionG> tcgL = new ArrayList<HCITrainCompositionG>();
    @Expose
    private List<HCITrainCompositionTC> tctcL = new ArrayList<HCITrainCompositionTC>();
    @Expose
    private List<HCITrainCompositionOC> tcocL = new ArrayList<HCITrainCompositionOC>();
    @Expose
    private List<HCITrainCompositionPD> tcpdL = new ArrayList<HCITrainCompositionPD>();
    @Expose
    private List<HCIRevitalizedLocation> revLocL = new ArrayList<HCIRevitalizedLocation>();
    @Expose
    private List<HCISimpleTrainCompositionGroup> stcGrpL = new ArrayList<HCISimpleTrainCompositionGroup>();
    @Expose
    private List<HCISimpleTrainCompositionCar> stcCarL = new ArrayList<HCISimpleTrainCompositionCar>();
    /**
     * stcLiL and stcLiOrL hold the same element type but are separate lists. Filling one never
     * fills the other.
     */
    @Expose
    private List<HCISimpleTrainCompositionLegendItem> stcLiL = new ArrayList<HCISimpleTrainCompositionLegendItem>();
    @Expose
    private List<HCISimpleTrainCompositionLegendItem> stcLiOrL = new ArrayList<HCISimpleTrainCompositionLegendItem>();
    @Expose
    private List<HCISimpleTrainCompositionOutput> stcOL = new ArrayList<HCISimpleTrainCompositionOutput>();
    @Expose
    private List<HCIUrl> urlL = new ArrayList<HCIUrl>();
    @Expose
    private List<HCIProvider> prvL = new ArrayList<HCIProvider>();
    @Expose
    @Extension(value = { "DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    private List<HCIHimMessageEdge> himMsgEdgeL = new ArrayList<HCIHimMessageEdge>();
    @Expose
    @Extension(value = { "DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    private List<HCIHimMessageRegion> himMsgRegionL = new ArrayList<HCIHimMessageRegion>();
    @Expose
    @Extension(value = { "DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    private List<HCIHimMessageEvent> himMsgEventL = new ArrayList<HCIHimMessageEvent>();
    @Expose
    private List<HCIEvent> evtL = new ArrayList<HCIEvent>();

    /**
     * @return The locL
     */
    public List<HCILocation> getLocL() {
        // Live list, not a copy.
        return locL;
    }

    /**
     * @param locL The locL
     */
    public void setLocL(List<HCILocation> locL) {
        // Null is accepted and then returned by getLocL.
        this.locL = locL;
    }

    /**
     * @return The prodL
     */
    public List<HCIProduct> getProdL() {
        return prodL;
    }

    /**
     * @param prodL The prodL
     */
    public void setProdL(List<HCIProduct> prodL) {
        this.prodL = prodL;
    }

    /**
     * @return The polyL
     */
    public List<HCIPolyline> getPolyL() {
        return polyL;
    }

    /**
     * @param polyL The polyL
     */
    public void setPolyL(List<HCIPolyline> polyL) {
        this.polyL = polyL;
    }

    /**
     * @return The layerL
     */
    public List<HCILayer> getLayerL() {
        return layerL;
    }

    /**
     * @param layerL The layerL
     */
    public void setLayerL(List<HCILayer> layerL) {
        this.layerL = layerL;
    }

    /**
     * @return The crdSysL
     */
    public List<HCICoordSystem> getCrdSysL() {
        return crdSysL;
    }

    /**
     * @param crdSysL The crdSysL
     */
    public void setCrdSysL(List<HCICoordSystem> crdSysL) {
        this.crdSysL = crdSysL;
    }

    /**
     * @return The opL
     */
    public List<HCIOperator> getOpL() {
        return opL;
    }

    /**
     * @param opL The opL
     */
    public void setOpL(List<HCIOperator> opL) {
        this.opL = opL;
    }

    /**
     * @return The remL
     */
    public List<HCIRemark> getRemL() {
        return remL;
    }

    /**
     * @param remL The remL
     */
    public void setRemL(List<HCIRemark> remL) {
        this.remL = remL;
    }

    /**
     * @return The himL
     */
    public List<HCIHimMessage> getHimL() {
        return himL;
    }

    /**
     * @param himL The himL
     */
    public void setHimL(List<HCIHimMessage> himL) {
        this.himL = himL;
    }

    /**
     * @return The icoL
     */
    public List<HCIIcon> getIcoL() {
        return icoL;
    }

    /**
     * @param icoL The icoL
     */
    public void setIcoL(List<HCIIcon> icoL) {
        this.icoL = icoL;
    }

    /**
     * @return The tcctL
     */
    public List<HCITrainCompositionCT> getTcctL() {
        return tcctL;
    }

    /**
     * @param tcctL The tcctL
     */
    public void setTcctL(List<HCITrainCompositionCT> tcctL) {
        this.tcctL = tcctL;
    }

    /**
     * @return The tcgL
     */
    public List<HCITrainCompositionG> getTcgL() {
        return tcgL;
    }

    /**
     * @param tcgL The tcgL
     */
    public void setTcgL(List<HCITrainCompositionG> tcgL) {
        this.tcgL = tcgL;
    }

    /**
     * @return The tctcL
     */
    public List<HCITrainCompositionTC> getTctcL() {
        return tctcL;
    }

    /**
     * @param tctcL The tctcL
     */
    public void setTctcL(List<HCITrainCompositionTC> tctcL) {
        this.tctcL = tctcL;
    }

    /**
     * @return The tcocL
     */
    public List<HCITrainCompositionOC> getTcocL() {
        return tcocL;
    }

    /**
     * @param tcocL The tcocL
     */
    public void setTcocL(List<HCITrainCompositionOC> tcocL) {
        this.tcocL = tcocL;
    }

    /**
     * @return The tcpdL
     */
    public List<HCITrainCompositionPD> getTcpdL() {
        return tcpdL;
    }

    /**
     * @param tcpdL The tcpdL
     */
    public void setTcpdL(List<HCITrainCompositionPD> tcpdL) {
        this.tcpdL = tcpdL;
    }

    /**
     * @return The revLocL
     */
    public List<HCIRevitalizedLocation> getRevLocL() {
        return revLocL;
    }

    /**
     * @param revLocL The revLocL
     */
    public void setRevLocL(List<HCIRevitalizedLocation> revLocL) {
        this.revLocL = revLocL;
    }

    /**
     * @return The stcGrpL
     */
    public List<HCISimpleTrainCompositionGroup> getStcGrpL() {
        return stcGrpL;
    }

    /**
     * @param stcGrpL The stcGrpL
     */
    public void setStcGrpL(List<HCISimpleTrainCompositionGroup> stcGrpL) {
        this.stcGrpL = stcGrpL;
    }

    /**
     * @return The stcCarL
     */
    public List<HCISimpleTrainCompositionCar> getStcCarL() {
        return stcCarL;
    }

    /**
     * @param stcCarL The stcCarL
     */
    public void setStcCarL(List<HCISimpleTrainCompositionCar> stcCarL) {
        this.stcCarL = stcCarL;
    }

    /**
     * @return The stcLiL
     */
    public List<HCISimpleTrainCompositionLegendItem> getStcLiL() {
        return stcLiL;
    }

    /**
     * @param stcLiL The stcLiL
     */
    public void setStcLiL(List<HCISimpleTrainCompositionLegendItem> stcLiL) {
        this.stcLiL = stcLiL;
    }

    /**
     * @return The stcLiOrL
     */
    public List<HCISimpleTrainCompositionLegendItem> getStcLiOrL() {
        return stcLiOrL;
    }

    /**
     * @param stcLiOrL The stcLiOrL
     */
    public void setStcLiOrL(List<HCISimpleTrainCompositionLegendItem> stcLiOrL) {
        this.stcLiOrL = stcLiOrL;
    }

    /**
     * @return The stcOL
     */
    public List<HCISimpleTrainCompositionOutput> getStcOL() {
        return stcOL;
    }

    /**
     * @param stcOL The stcOL
     */
    public void setStcOL(List<HCISimpleTrainCompositionOutput> stcOL) {
        this.stcOL = stcOL;
    }

    /**
     * @return The urlL
     */
    public List<HCIUrl> getUrlL() {
        return urlL;
    }

    /**
     * @param urlL The urlL
     */
    public void setUrlL(List<HCIUrl> urlL) {
        this.urlL = urlL;
    }

    /**
     * @return The prvL
     */
    public List<HCIProvider> getPrvL() {
        return prvL;
    }

    /**
     * @param prvL The prvL
     */
    public void setPrvL(List<HCIProvider> prvL) {
        this.prvL = prvL;
    }

    /**
     * @return The himMsgEdgeL
     */
    public List<HCIHimMessageEdge> getHimMsgEdgeL() {
        return himMsgEdgeL;
    }

    /**
     * @param himMsgEdgeL The himMsgEdgeL
     */
    public void setHimMsgEdgeL(List<HCIHimMessageEdge> himMsgEdgeL) {
        this.himMsgEdgeL = himMsgEdgeL;
    }

    /**
     * @return The himMsgRegionL
     */
    public List<HCIHimMessageRegion> getHimMsgRegionL() {
        return himMsgRegionL;
    }

    /**
     * @param himMsgRegionL The himMsgRegionL
     */
    public void setHimMsgRegionL(List<HCIHimMessageRegion> himMsgRegionL) {
        this.himMsgRegionL = himMsgRegionL;
    }

    /**
     * @return The himMsgEventL
     */
    public List<HCIHimMessageEvent> getHimMsgEventL() {
        return himMsgEventL;
    }

    /**
     * @param himMsgEventL The himMsgEventL
     */
    public void setHimMsgEventL(List<HCIHimMessageEvent> himMsgEventL) {
        this.himMsgEventL = himMsgEventL;
    }

    /**
     * @return The evtL
     */
    public List<HCIEvent> getEvtL() {
        return evtL;
    }

    /**
     * @param evtL The evtL
     */
    public void setEvtL(List<HCIEvent> evtL) {
        this.evtL = evtL;
    }

}
