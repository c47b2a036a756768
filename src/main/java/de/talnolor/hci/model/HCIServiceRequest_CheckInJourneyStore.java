/*
 * Describes storing a check-in for one journey, named by jid, with the user id, user position,
 * date and the two indexes dLocIdx and aLocIdx. Gson writes the @Expose fields under their field
 * names. Object fields left unset stay null, and Gson's default settings leave null fields out of
 * the JSON.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(1.16)
public class HCIServiceRequest_CheckInJourneyStore extends HCIServiceRequest {

    @Since(1.16)
    @Expose
    private String uId;

    @Since(1.16)
    @Expose
    private HCICoord uPos;

    @Since(1.16)
    @Expose
    private String jid;

    @Since(1.16)
    @Expose
    @DefaultValue("false")
    private Boolean checkIn = false;

    @Since(1.16)
    @Expose
    private String date;

    @Since(1.16)
    @Expose
    @DefaultValue("0")
    private Integer dLocIdx = 0;

    @Since(1.16)
    @Expose
    @DefaultValue("0")
    private Integer aLocIdx = 0;

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public HCICoord getUPos() {
        return uPos;
    }

    public void setUPos(HCICoord uPos) {
        this.uPos = uPos;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public Boolean getCheckIn() {
        return checkIn;
    }

    public void setCheckIn(Boolean checkIn) {
        this.checkIn = checkIn;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getDLocIdx() {
        return dLocIdx;
    }

    public void setDLocIdx(Integer dLocIdx) {
        this.dLocIdx = dLocIdx;
    }

    public Integer getALocIdx() {
        return aLocIdx;
    }

    public void setALocIdx(Integer aLocIdx) {
        this.aLocIdx = aLocIdx;
    }

}
