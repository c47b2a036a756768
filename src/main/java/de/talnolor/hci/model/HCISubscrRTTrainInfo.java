/*
 * Groups real-time data for one train: a hasRT flag, an optional HCISubscrEventHIM list, three
 * HCISubscrRTStopInfo entries and an HCICoord position. Only hasRT has a starting value, false.
 * Every other field is null until a setter or Gson fills it.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.List;

public class HCISubscrRTTrainInfo
{

	@DefaultValue("false")
	@Expose
    private Boolean hasRT = false;
    /**
     * Has no initializer, so getHimEvents returns null rather than an empty list when the JSON
     * lacks the key. Callers that iterate it must check for null first.
     */
    @Expose
    private List<HCISubscrEventHIM> himEvents;
    @Expose
    private HCISubscrRTStopInfo depStop;
    @Expose
    private HCISubscrRTStopInfo arrStop;
    @Expose
    private HCISubscrRTStopInfo lastStop;
    @Expose
    private HCICoord pos;

    public HCISubscrRTStopInfo getDepStop() {
        return depStop;
    }

    public void setDepStop(HCISubscrRTStopInfo value) {
        this.depStop = value;
    }

    public HCISubscrRTStopInfo getArrStop() {
        return arrStop;
    }

    public void setArrStop(HCISubscrRTStopInfo value) {
        this.arrStop = value;
    }

    public HCISubscrRTStopInfo getLastStop() {
        return lastStop;
    }

    public void setLastStop(HCISubscrRTStopInfo value) {
        this.lastStop = value;
    }

    public Boolean getHasRT() {
        return hasRT;
    }

    public void setHasRT(Boolean value) {
        this.hasRT = value;
    }

    public List<HCISubscrEventHIM> getHimEvents() {
        return himEvents;
    }

    public void setHimEvents(List<HCISubscrEventHIM> value) {
        this.himEvents = value;
    }

    public HCICoord getPos() {
        return pos;
    }

    public void setPos(HCICoord value) {
        this.pos = value;
    }

}
