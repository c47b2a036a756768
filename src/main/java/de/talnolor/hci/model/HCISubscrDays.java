/*
 * Groups seven string fields for a subscription's days and quiet times: a begin and an end date,
 * selected days and weekdays, a no-message window and monitored days. None has an initializer, so
 * each is null until set or read, and Gson leaves null fields out of its output unless
 * serializeNulls is enabled.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCISubscrDays {

    @Expose
    private String beginDate;
    @Expose
    private String endDate;
    @Expose
    private String selectedDays;
    @Expose
    private String selectedWeekdays;
    /**
     * noMsgFrom and noMsgTo are stored as raw strings; this class neither parses them nor checks
     * one against the other.
     */
    @Expose
    private String noMsgFrom;
    @Expose
    private String noMsgTo;
    /**
     * Like the other six fields, it is only held and returned unchanged, with no conversion in its
     * getter or setter.
     */
    @Expose
    private String monitoredDays;

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getNoMsgFrom() {
        return noMsgFrom;
    }

    public void setNoMsgFrom(String noMsgFrom) {
        this.noMsgFrom = noMsgFrom;
    }

    public String getNoMsgTo() {
        return noMsgTo;
    }

    public void setNoMsgTo(String noMsgTo) {
        this.noMsgTo = noMsgTo;
    }

    public String getSelectedDays() {
        return selectedDays;
    }

    public void setSelectedDays(String selectedDays) {
        this.selectedDays = selectedDays;
    }

    public String getSelectedWeekdays() {
        return selectedWeekdays;
    }

    public void setSelectedWeekdays(String selectedWeekdays) {
        this.selectedWeekdays = selectedWeekdays;
    }

    public String getMonitoredDays() {
        return monitoredDays;
    }

    public void setMonitoredDays(String monitoredDays) {
        this.monitoredDays = monitoredDays;
    }

}
