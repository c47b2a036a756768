/*
 * Describes storing a trip check-in identified by a reconCtx string, together with the user id and
 * position. Gson serializes the @Expose fields by name. checkIn starts as false, matching its
 * @DefaultValue label, so a caller must call setCheckIn(true) to send true.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(1.16)
public class HCIServiceRequest_CheckInTripStore extends HCIServiceRequest {

    @Since(1.16)
    @Expose
    private String uId;

    @Since(1.16)
    @Expose
    private HCICoord uPos;

    @Since(1.16)
    @Expose
    private String reconCtx;

    @Since(1.16)
    @Expose
    @DefaultValue("false")
    private Boolean checkIn = false;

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

    public String getReconCtx() {
        return reconCtx;
    }

    public void setReconCtx(String reconCtx) {
        this.reconCtx = reconCtx;
    }

    public Boolean getCheckIn() {
        return checkIn;
    }

    public void setCheckIn(Boolean checkIn) {
        this.checkIn = checkIn;
    }

}
