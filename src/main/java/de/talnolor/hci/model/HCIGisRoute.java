package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

import java.util.ArrayList;
import java.util.List;

/**
 * Route result of a GIS query. Every list field starts as an empty ArrayList, so the getters
 * return a non-null list unless a setter stored null. They return the live list, so a caller that
 * adds to it changes this route.
 */
public class HCIGisRoute {

    /**
     * Segments locate themselves in the route polyline by index through polyS and polyE. Replacing
     * poly without adjusting segL leaves those indexes pointing at the wrong points.
     */
    @Expose
    private List<HCIGisRouteSegment> segL = new ArrayList<HCIGisRouteSegment>();
    @Expose
    private HCIPolyline poly;
    @Expose
    private List<HCIPolyline> polyAltL = new ArrayList<HCIPolyline>();
    @Expose
    private HCIPolylineGroup polyG;
    @Expose
    private List<HCIPolylineGroup> polyGAltL = new ArrayList<HCIPolylineGroup>();
    @Expose
    private List<Integer> rRefL = new ArrayList<Integer>();
    /**
     * The durations are strings of the form "HHMM". For example, "0125" is 1 hour 25 minutes, so
     * convert them to minutes before doing arithmetic.
     */
    @Expose
    private String durS;
    @Expose
    private String durST;
    @Expose
    private String durR;
    @Expose
    private String durW2C;
    @Expose
    private String durW2D;
    /**
     * Length in metres. Here 0 is both the initial value and the declared default, so an unset
     * distance looks the same as a route of length 0.
     */
    @DefaultValue("0")
    @Expose
    private Integer dist = 0;
    /**
     * Bearing in degrees with north at 0, so 90 is east and 180 is south.
     */
    @DefaultValue("0")
    @Expose
    private Integer dirGeo = 0;
    @Expose
    private String dirTxt;
    @Expose
    private String ctx;
    /**
     * The six aZ and dZ fields carry the same extension list. Keep that list identical when adding
     * or changing one of them.
     */
    @Expose
    @Extension({"VAO.1", "VAO.2", "VAO.3", "VAO.4", "VAO.5"})
    private String aZId;
    @Expose
    @Extension({"VAO.1", "VAO.2", "VAO.3", "VAO.4", "VAO.5"})
    private String aZName;
    @Expose
    @Extension({"VAO.1", "VAO.2", "VAO.3", "VAO.4", "VAO.5"})
    private String aZUrl;
    @Expose
    @Extension({"VAO.1", "VAO.2", "VAO.3", "VAO.4", "VAO.5"})
    private String dZId;
    @Expose
    @Extension({"VAO.1", "VAO.2", "VAO.3", "VAO.4", "VAO.5"})
    private String dZName;
    @Expose
    @Extension({"VAO.1", "VAO.2", "VAO.3", "VAO.4", "VAO.5"})
    private String dZUrl;
    @Expose
    private List<HCITrafficMessage> trffMsgL = new ArrayList<HCITrafficMessage>();
    /**
     * Starts as U rather than null, so getGisPrvr returns a constant unless a setter stored null.
     */
    @DefaultValue("U")
    @Expose
    private HCIGisProvider gisPrvr = HCIGisProvider.U;
    @Expose
    private String gisPrvrCtx;
    @Expose
    private List<HCIMessage> msgL = new ArrayList<HCIMessage>();
    @DefaultValue("1")
    @Expose
    private Integer prvX = -1;
    /**
     * Altitudes are in metres. A newly constructed route holds -1 in all four altitude fields
     * until a setter or deserialization replaces them.
     */
    @DefaultValue("0")
    @Expose
    private Integer posAlt = -1;
    @DefaultValue("0")
    @Expose
    private Integer negAlt = -1;
    @DefaultValue("0")
    @Expose
    private Integer minAlt = -1;
    @DefaultValue("0")
    @Expose
    private Integer maxAlt = -1;

    /**
     * Gesamtlänge der Strecke in Metern.
     */
    public Integer getDist() {
        return dist;
    }

    public void setDist(Integer dist) {
        this.dist = dist;
    }

    /**
     * Dauer der Strecke als (bewegte) Fahrzeit im Format "HHMM".
     */
    public String getDurS() {
        return durS;
    }

    public void setDurS(String durS) {
        this.durS = durS;
    }

    /**
     * Dauer der gesamten Strecke als Fahrzeit (inkl. Umstiegszeiten) im Format "HHMM".
     */
    public String getDurR() {
        return durR;
    }

    public void setDurR(String durR) {
        this.durR = durR;
    }

    /**
     * Korrigierte Dauer der gesamten Strecke als (bewegte) Fahrzeit im Format "HHMM".
     */
    public String getDurST() {
        return durST;
    }

    public void setDurST(String durST) {
        this.durST = durST;
    }

    /**
     * Maximale Dauer zu Fuss vom Start zum Punkt der Fahrzeugnutzung bzw. Gesamtdauer zu Fuss bei Fuss-Routen.
     */
    public String getDurW2C() {
        return durW2C;
    }

    public void setDurW2C(String durW2C) {
        this.durW2C = durW2C;
    }

    /**
     * Maximale Dauer zu Fuss bis zum Ziel bzw. Gesamtdauer zu Fuss bei Fuss-Routen.
     */
    public String getDurW2D() {
        return durW2D;
    }

    public void setDurW2D(String durW2D) {
        this.durW2D = durW2D;
    }

    /**
     * Verbale Beschreibung der Strecke.
     */
    public String getDirTxt() {
        return dirTxt;
    }

    public void setDirTxt(String dirTxt) {
        this.dirTxt = dirTxt;
    }

    /**
     * Geografische Richtung der Strecke in Grad (Nord=0).
     */
    public Integer getDirGeo() {
        return dirGeo;
    }

    public void setDirGeo(Integer dirGeo) {
        this.dirGeo = dirGeo;
    }

    /**
     * Interner Kontext der Route.
     */
    public String getCtx() {
        return ctx;
    }

    public void setCtx(String ctx) {
        this.ctx = ctx;
    }

    /**
     * Liste der Route-Abschnitte.
     */
    public List<HCIGisRouteSegment> getSegL() {
        return segL;
    }

    /**
     * Stores the given list itself, not a copy, so later changes the caller makes to it show up in
     * this route.
     */
    public void setSegL(List<HCIGisRouteSegment> segL) {
        this.segL = segL;
    }

    /**
     * Polyline.
     */
    public HCIPolyline getPoly() {
        return poly;
    }

    public void setPoly(HCIPolyline poly) {
        this.poly = poly;
    }

    /**
     * Liste alternativer Polylines.
     */
    public List<HCIPolyline> getPolyAltL() {
        return polyAltL;
    }

    public void setPolyAltL(List<HCIPolyline> polyAltL) {
        this.polyAltL = polyAltL;
    }

    /**
     * Gruppierte Polylinie.
     */
    public HCIPolylineGroup getPolyG() {
        return polyG;
    }

    public void setPolyG(HCIPolylineGroup polyG) {
        this.polyG = polyG;
    }

    /**
     * Liste alternativer gruppierter Polylinien.
     */
    public List<HCIPolylineGroup> getPolyGAltL() {
        return polyGAltL;
    }

    public void setPolyGAltL(List<HCIPolylineGroup> polyGAltL) {
        this.polyGAltL = polyGAltL;
    }

    /**
     * Referenzen auf gruppierte Polylinien fuer Routensegment (falls Bezugsroute).
     */
    public List<Integer> getRRefL() {
        return rRefL;
    }

    public void setRRefL(List<Integer> rRefL) {
        this.rRefL = rRefL;
    }

    /**
     * Liste von Verkehrsnachrichten zur Route.
     */
    public List<HCITrafficMessage> getTrffMsgL() {
        return trffMsgL;
    }

    public void setTrffMsgL(List<HCITrafficMessage> trffMsgL) {
        this.trffMsgL = trffMsgL;
    }

    /**
     * GIS-Provider, bei dem die Route angefordert wurde.
     */
    public HCIGisProvider getGisPrvr() {
        return gisPrvr;
    }

    public void setGisPrvr(HCIGisProvider gisPrvr) {
        this.gisPrvr = gisPrvr;
    }

    /**
     * Kontext-String fuer Aufruf "getGisRoute" beim angegebenen GIS-Provider.
     */
    public String getGisPrvrCtx() {
        return gisPrvrCtx;
    }

    public void setGisPrvrCtx(String gisPrvrCtx) {
        this.gisPrvrCtx = gisPrvrCtx;
    }

    /**
     * Meldungen zur Route bzw. zu Routenabschnitten.
     */
    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }

    public Integer getPrvX() {
        return prvX;
    }

    public void setPrvX(Integer prvX) {
        this.prvX = prvX;
    }

    /**
     * Kummulierte Hoehendifferenz in positiver Richtung in Meter.
     */
    public Integer getPosAlt() {
        return posAlt;
    }

    public void setPosAlt(Integer posAlt) {
        this.posAlt = posAlt;
    }

    /**
     * Kummulierte Hoehendifferenz in negativer Richtung in Meter.
     */
    public Integer getNegAlt() {
        return negAlt;
    }

    public void setNegAlt(Integer negAlt) {
        this.negAlt = negAlt;
    }

    /**
     * Niedrigste Hoehe in Meter.
     */
    public Integer getMinAlt() {
        return minAlt;
    }

    public void setMinAlt(Integer minAlt) {
        this.minAlt = minAlt;
    }

    /**
     * Hoechste Hoehe in Meter.
     */
    public Integer getMaxAlt() {
        return maxAlt;
    }

    public void setMaxAlt(Integer maxAlt) {
        this.maxAlt = maxAlt;
    }

    public String getAZId() {
        return aZId;
    }

    public String getAZName() {
        return aZName;
    }

    public String getAZUrl() {
        return aZUrl;
    }

}
