package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Coordinates are kept as strings and are not decoded in this class. delta, dim and type have
 * defaults; the encoded strings stay null unless set.
 */
public class HCIPolyline {

    /**
     * Default: true
     *
     */
    @DefaultValue("true")
    @Expose
    private Boolean delta = true;
    /**
     * The three lists start empty, never null. Their setters replace the reference without
     * copying, and they accept null.
     */
    @Expose
    private List<HCIAnnotationSegment> annoL = new ArrayList<HCIAnnotationSegment>();
    @Expose
    private List<Integer> crdNumL = new ArrayList<Integer>();
    /**
     * crdEncYX, crdEncZ, crdEncS and crdEncF are stored exactly as set, and none of them is
     * validated here.
     */
    @Expose
    private String crdEncYX;
    @Expose
    private String crdEncZ;
    @Expose
    private String crdEncS;
    @Expose
    private String crdEncF;
    @Expose
    private List<HCIPolyPointLocationRef> ppLocRefL = new ArrayList<HCIPolyPointLocationRef>();
    /**
     * Default: 0
     *
     */
    @DefaultValue("0")
    @Expose
    private Integer dim = 0;
    /**
     * Default: WGS84
     *
     */
    @DefaultValue("WGS84")
    @Expose
    private HCICoordType type = HCICoordType.WGS_84;

    /**
     * Default: true
     * 
     * @return
     *     The delta
     */
    public Boolean getDelta() {
        // Defaults to true, matching @DefaultValue("true"). A Boolean can become null through
        // setDelta(null).
        return delta;
    }

    /**
     * Default: true
     * 
     * @param delta
     *     The delta
     */
    public void setDelta(Boolean delta) {
        this.delta = delta;
    }

    /**
     * Default: 0
     * 
     * @return
     *     The dim
     */
    public Integer getDim() {
        // Defaults to 0, matching @DefaultValue("0"). Keep the two in step when changing it.
        return dim;
    }

    /**
     * Default: 0
     * 
     * @param dim
     *     The dim
     */
    public void setDim(Integer dim) {
        this.dim = dim;
    }

    /**
     * Default: WGS84
     * 
     * @return
     *     The type
     */
    public HCICoordType getType() {
        // The annotation holds "WGS84" while the initializer names HCICoordType.WGS_84. If the
        // default changes, update both so a new object and a deserialized one agree.
        return type;
    }

    /**
     * Default: WGS84
     * 
     * @param type
     *     The type
     */
    public void setType(HCICoordType type) {
        this.type = type;
    }

    /**
     * 
     * @return
     *     The annoL
     */
    public List<HCIAnnotationSegment> getAnnoL() {
        return annoL;
    }

    /**
     * 
     * @param annoL
     *     The annoL
     */
    public void setAnnoL(List<HCIAnnotationSegment> annoL) {
        this.annoL = annoL;
    }

    /**
     * 
     * @return
     *     The crdNumL
     */
    public List<Integer> getCrdNumL() {
        return crdNumL;
    }

    /**
     * 
     * @param crdNumL
     *     The crdNumL
     */
    public void setCrdNumL(List<Integer> crdNumL) {
        this.crdNumL = crdNumL;
    }

    /**
     * 
     * @return
     *     The crdEncYX
     */
    public String getCrdEncYX() {
        return crdEncYX;
    }

    /**
     * 
     * @param crdEncYX
     *     The crdEncYX
     */
    public void setCrdEncYX(String crdEncYX) {
        this.crdEncYX = crdEncYX;
    }

    /**
     * 
     * @return
     *     The crdEncZ
     */
    public String getCrdEncZ() {
        return crdEncZ;
    }

    /**
     * 
     * @param crdEncZ
     *     The crdEncZ
     */
    public void setCrdEncZ(String crdEncZ) {
        this.crdEncZ = crdEncZ;
    }

    /**
     * 
     * @return
     *     The crdEncS
     */
    public String getCrdEncS() {
        return crdEncS;
    }

    /**
     * 
     * @param crdEncS
     *     The crdEncS
     */
    public void setCrdEncS(String crdEncS) {
        this.crdEncS = crdEncS;
    }

    /**
     * 
     * @return
     *     The crdEncF
     */
    public String getCrdEncF() {
        return crdEncF;
    }

    /**
     * 
     * @param crdEncF
     *     The crdEncF
     */
    public void setCrdEncF(String crdEncF) {
        this.crdEncF = crdEncF;
    }

    /**
     * Polypoint location references
     * 
     * @return
     *     The ppLocRefL
     */
    public List<HCIPolyPointLocationRef> getPpLocRefL() {
        // Returns the live list, so changes through it change this polyline.
        return ppLocRefL;
    }

    /**
     * Polypoint location references
     * 
     * @param ppLocRefL
     *     The ppLocRefL
     */
    public void setPpLocRefL(List<HCIPolyPointLocationRef> ppLocRefL) {
        this.ppLocRefL = ppLocRefL;
    }

}
