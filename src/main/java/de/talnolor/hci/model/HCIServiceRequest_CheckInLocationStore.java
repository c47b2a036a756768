/*
 * Describes storing a check-in at one location, named by lid, with the user id, user position and
 * date. Gson writes the @Expose fields under their field names when its version is 1.16 or later.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(1.16)
public class HCIServiceRequest_CheckInLocationStore extends HCIServiceRequest {

    @Since(1.16)
    @Expose
    private String uId;

    @Since(1.16)
    @Expose
    private HCICoord uPos;

    @Since(1.16)
    @Expose
    private String lid;

    @Since(1.16)
    @Expose
    @DefaultValue("true")
    private Boolean checkIn = true;

    @Since(1.16)
    @Expose
    private String date;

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

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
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

}
