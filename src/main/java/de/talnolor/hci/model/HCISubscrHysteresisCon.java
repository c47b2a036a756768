/*
 * Holds numeric thresholds for subscription notifications plus a list of HIM filters, and each
 * number starts at the value that its DefaultValue annotation declares. Gson builds the object
 * through the implicit no-argument constructor, so the initializers run, and a field missing from
 * the JSON keeps its starting value. For example, {} yields minDeviationInterval 2,
 * minDeviationFollowing 10, notificationStart 30 and himNotificationStart 0. The last two fields
 * also carry the Extension annotation.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrHysteresisCon {

    /**
     * The initializer and DefaultValue hold the same number and have to be changed together, or a
     * fresh object will differ from the declared default.
     */
    @DefaultValue(value = "2")
    @Expose
    private Integer minDeviationInterval = 2;
    @DefaultValue(value = "10")
    @Expose
    private Integer minDeviationFollowing = 10;
    @DefaultValue(value = "30")
    @Expose
    private Integer notificationStart = 30;
    /**
     * The only numeric setting here that starts at 0 instead of a positive number.
     */
    @DefaultValue(value = "0")
    @Expose
    private Integer himNotificationStart = 0;
    /**
     * Starts empty, and getHimFltrL returns this same list, so filters added through it are
     * serialized.
     */
    @Expose
    private List<HCIHimFilter> himFltrL = new ArrayList<HCIHimFilter>();
    /**
     * Both extension-tagged fields have defaults as well, 10 here and 15 for
     * notifyDepartureWithoutRT, so they are filled even when the JSON omits them.
     */
    @DefaultValue(value = "10")
    @Expose
    @Extension({"HCSS.1.11", "DBNETZZUGRADAR.2"})
    private Integer notifyArrivalPreviewTime = 10;
    @DefaultValue(value = "15")
    @Expose
    @Extension({"HCSS.1.11", "DBNETZZUGRADAR.2"})
    private Integer notifyDepartureWithoutRT = 15;

    public Integer getMinDeviationInterval() {
        return minDeviationInterval;
    }

    /**
     * A setter given null replaces the default, and Gson then omits the field unless
     * serializeNulls is enabled.
     */
    public void setMinDeviationInterval(Integer minDeviationInterval) {
        this.minDeviationInterval = minDeviationInterval;
    }

    public Integer getMinDeviationFollowing() {
        return minDeviationFollowing;
    }

    public void setMinDeviationFollowing(Integer minDeviationFollowing) {
        this.minDeviationFollowing = minDeviationFollowing;
    }

    public Integer getNotificationStart() {
        return notificationStart;
    }

    public void setNotificationStart(Integer notificationStart) {
        this.notificationStart = notificationStart;
    }

    public Integer getHimNotificationStart() {
        return himNotificationStart;
    }

    public void setHimNotificationStart(Integer himNotificationStart) {
        this.himNotificationStart = himNotificationStart;
    }

    public List<HCIHimFilter> getHimFltrL() {
        return himFltrL;
    }

    public void setHimFltrL(List<HCIHimFilter> himFltrL) {
        this.himFltrL = himFltrL;
    }

    public Integer getNotifyArrivalPreviewTime() {
        return notifyArrivalPreviewTime;
    }

    public void setNotifyArrivalPreviewTime(Integer notifyArrivalPreviewTime) {
        this.notifyArrivalPreviewTime = notifyArrivalPreviewTime;
    }

    public Integer getNotifyDepartureWithoutRT() {
        return notifyDepartureWithoutRT;
    }

    public void setNotifyDepartureWithoutRT(Integer notifyDepartureWithoutRT) {
        this.notifyDepartureWithoutRT = notifyDepartureWithoutRT;
    }

}
