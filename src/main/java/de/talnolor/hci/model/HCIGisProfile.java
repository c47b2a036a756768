/*
 * A Gson-mapped profile made of a HCIGisType, nine Integers, three strings and two Booleans,
 * enabled and linDistRouting, all stored and returned without checks. type starts at HCIGisType.U,
 * and most Integers start at 0, so an omitted key leaves 0. Both Booleans start as null, so a
 * missing key leaves them unset, and callers can tell that apart from an explicit false.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

public class HCIGisProfile {

    @DefaultValue("U")
    @Expose
    private HCIGisType type = HCIGisType.U;
    /**
     * The start value is an explicit null rather than false. A JSON object without enabled keeps
     * null, and unboxing getEnabled() into a boolean would then throw NullPointerException.
     */
    @Expose
    private Boolean enabled = null;
    /**
     * mindist and maxdist are independent Integers; nothing here enforces mindist <= maxdist or
     * requires non-negative values.
     */
    @DefaultValue("0")
    @Expose
    private Integer mindist = 0;
    @DefaultValue("0")
    @Expose
    private Integer maxdist = 0;
    @DefaultValue("0")
    @Expose
    private Integer maxdur = 0;
    @DefaultValue("0")
    @Expose
    private Integer waittime = 0;
    @DefaultValue("0")
    @Expose
    private Integer speed = 0;
    @DefaultValue("0")
    @Expose
    private Integer opt;
    @DefaultValue("0")
    @Expose
    private Integer geometry = 0;
    @DefaultValue("0")
    @Expose
    private Integer radius = 0;
    @DefaultValue("0")
    @Expose
    private Integer cost = 0;
    /**
     * attrIncl and attrExcl are single strings passed through unchanged, and no splitting or
     * format check happens here.
     */
    @Expose
    private String attrIncl;
    @Expose
    private String attrExcl;
    @Expose
    private String router;
    @Expose
    private Boolean linDistRouting;

    public HCIGisType getType() {
        return type;
    }

    public void setType(HCIGisType type) {
        this.type = type;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Integer getMindist() {
        return mindist;
    }

    public void setMindist(Integer mindist) {
        this.mindist = mindist;
    }

    public Integer getMaxdist() {
        return maxdist;
    }

    public void setMaxdist(Integer maxdist) {
        this.maxdist = maxdist;
    }

    public Integer getMaxdur() {
        return maxdur;
    }

    public void setMaxdur(Integer maxdur) {
        this.maxdur = maxdur;
    }

    public Integer getWaittime() {
        return waittime;
    }

    public void setWaittime(Integer waittime) {
        this.waittime = waittime;
    }

    public Integer getSpeed() {
        return speed;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    public Integer getOpt() {
        return opt;
    }

    public void setOpt(Integer opt) {
        this.opt = opt;
    }

    public Integer getGeometry() {
        return geometry;
    }

    public void setGeometry(Integer geometry) {
        this.geometry = geometry;
    }

    public Integer getRadius() {
        return radius;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    public Integer getCost() {
        return cost;
    }

    public void setCost(Integer cost) {
        this.cost = cost;
    }

    public String getAttrIncl() {
        return attrIncl;
    }

    public void setAttrIncl(String attrIncl) {
        this.attrIncl = attrIncl;
    }

    public String getAttrExcl() {
        return attrExcl;
    }

    public void setAttrExcl(String attrExcl) {
        this.attrExcl = attrExcl;
    }

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public Boolean getLinDistRouting() {
        return linDistRouting;
    }

    public void setLinDistRouting(Boolean linDistRouting) {
        this.linDistRouting = linDistRouting;
    }

}
