package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * One stretch of a GIS route. It is placed on the route polyline by polyS and polyE, and it
 * carries its own length, references and messages.
 */
public class HCIGisRouteSegment {

    @Expose
    private String name;
    /**
     * The enum fields start at their U or NO constants rather than null, so a switch over
     * getRType, getMan or getOri gets a value. A switch on a null from a setter would throw
     * NullPointerException.
     */
    @DefaultValue("U")
    @Expose
    private HCIGisRoadType rType = HCIGisRoadType.U;
    @Expose
    private String rNum;
    @DefaultValue("NO")
    @Expose
    private HCIGisManoeuvre man = HCIGisManoeuvre.NO;
    @Expose
    private String manTx;
    @Expose
    private String dirTx;
    @DefaultValue("U")
    @Expose
    private HCIGisOrientation ori = HCIGisOrientation.U;
    /**
     * A value of -1 means no start index is set. Check for it before indexing the route polyline,
     * since -1 is not a valid position.
     */
    @DefaultValue("-1")
    @Expose
    private Integer polyS = -1;
    /**
     * Uses the same -1 convention as polyS. When both are set, the segment covers the polyline
     * points from polyS to polyE.
     */
    @DefaultValue("-1")
    @Expose
    private Integer polyE = -1;
    @DefaultValue("0")
    @Expose
    private Integer dist = 0;
    @Expose
    private List<Integer> rRefL = new ArrayList<Integer>();
    @Expose
    private List<HCIMessage> msgL = new ArrayList<HCIMessage>();

    /**
     * Beschreibung bzw. Name des Segments (ggf. Hinweis des GIS-Providers).
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Strassenart bzw. Verkehrsinfrastruktur bzw. Art des Segments.
     */
    public HCIGisRoadType getRType() {
        return rType;
    }

    public void setRType(HCIGisRoadType rType) {
        this.rType = rType;
    }

    /**
     * Bezeichnung der Strassennummer oder des Bahnsteigs.
     */
    public String getRNum() {
        return rNum;
    }

    public void setRNum(String rNum) {
        this.rNum = rNum;
    }

    /**
     * Kodiertes Strassenmanoever.
     */
    public HCIGisManoeuvre getMan() {
        return man;
    }

    public void setMan(HCIGisManoeuvre man) {
        this.man = man;
    }

    /**
     * Verbale Beschreibung des Strassenmanoevers.
     */
    public String getManTx() {
        return manTx;
    }

    public void setManTx(String manTx) {
        this.manTx = manTx;
    }

    /**
     * Richtung des Segments.
     */
    public String getDirTx() {
        return dirTx;
    }

    public void setDirTx(String dirTx) {
        this.dirTx = dirTx;
    }

    /**
     * Orientierung des Segments.
     */
    public HCIGisOrientation getOri() {
        return ori;
    }

    public void setOri(HCIGisOrientation ori) {
        this.ori = ori;
    }

    /**
     * Index der Start-Koordinate des Segments in der Polylinie der Route.
     */
    public Integer getPolyS() {
        return polyS;
    }

    public void setPolyS(Integer polyS) {
        this.polyS = polyS;
    }

    /**
     * Index der End-Koordinate des Segments in der Polylinie der Route.
     */
    public Integer getPolyE() {
        return polyE;
    }

    public void setPolyE(Integer polyE) {
        this.polyE = polyE;
    }

    /**
     * Streckenlaenge des Segments.
     */
    public Integer getDist() {
        return dist;
    }

    public void setDist(Integer dist) {
        this.dist = dist;
    }

    /**
     * Eindeutige Referenzen auf gruppierte Informationen (falls Bezugsroute).
     */
    public List<Integer> getRRefL() {
        return rRefL;
    }

    public void setRRefL(List<Integer> rRefL) {
        this.rRefL = rRefL;
    }

    /**
     * Segment-spezifische Meldungen (optional).
     */
    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }

}
