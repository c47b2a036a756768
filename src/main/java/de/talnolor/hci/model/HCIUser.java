/*
 * Gson-mapped bean for a user entry: a role, a visibility flag, several strings, two integer
 * indexes and a date and a time string, each with a plain getter and setter.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(value = 1.16)
public class HCIUser {

    /**
     * Role starts as U and visibility as false, matching the DefaultValue annotations, so a
     * freshly built object reports these values even before any JSON is read.
     */
    @DefaultValue("U")
    @Expose
    @Since(value = 1.16)
    private HCIUserRole uRole = HCIUserRole.U;
    @DefaultValue("false")
    @Expose
    @Since(value = 1.16)
    private Boolean uVisible = false;
    @Expose
    @Since(value = 1.16)
    private String uId;
    @Expose
    @Since(value = 1.16)
    private String uAppId;
    @Expose
    @Since(value = 1.16)
    private String uName;
    @Expose
    @Since(value = 1.16)
    private String uMail;
    @Expose
    @Since(value = 1.16)
    private String uPhotoUrl;
    /**
     * Both indexes start at 0, matching their DefaultValue annotations. The string fields have no
     * initializer and stay null until set.
     */
    @DefaultValue("0")
    @Expose
    @Since(value = 1.16)
    private Integer dLocIdx = 0;
    @DefaultValue("0")
    @Expose
    @Since(value = 1.16)
    private Integer aLocIdx = 0;
    @Expose
    @Since(value = 1.16)
    private String mDate;
    @Expose
    @Since(value = 1.16)
    private String mTime;

    public HCIUserRole getURole() {
        return uRole;
    }

    public void setURole(HCIUserRole value) {
        this.uRole = value;
    }

    public Boolean getUVisible() {
        return uVisible;
    }

    public void setUVisible(Boolean value) {
        this.uVisible = value;
    }

    public String getUId() {
        return uId;
    }

    public void setUId(String value) {
        this.uId = value;
    }

    public String getUAppId() {
        return uAppId;
    }

    public void setUAppId(String value) {
        this.uAppId = value;
    }

    public String getUName() {
        return uName;
    }

    public void setUName(String value) {
        this.uName = value;
    }

    public String getUMail() {
        return uMail;
    }

    public void setUMail(String value) {
        this.uMail = value;
    }

    public String getUPhotoUrl() {
        return uPhotoUrl;
    }

    public void setUPhotoUrl(String value) {
        this.uPhotoUrl = value;
    }

    public Integer getDLocIdx() {
        return dLocIdx;
    }

    public void setDLocIdx(Integer value) {
        this.dLocIdx = value;
    }

    public Integer getALocIdx() {
        return aLocIdx;
    }

    public void setALocIdx(Integer value) {
        this.aLocIdx = value;
    }

    public String getMDate() {
        return mDate;
    }

    public void setMDate(String value) {
        this.mDate = value;
    }

    public String getMTime() {
        return mTime;
    }

    public void setMTime(String value) {
        this.mTime = value;
    }

}
