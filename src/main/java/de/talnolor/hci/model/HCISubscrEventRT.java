/*
 * Records one real-time subscription event: when it was received, its date and message, optional
 * train and statistics details, and a list of real-time infos. Only trainInfo and statInfo carry
 * the Extension annotation, which names two extensions; the remaining fields are plain exposed
 * members.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrEventRT {

    @Expose
    private String received;
    @Expose
    private String date;
    @Expose
    private String msg;
    /**
     * Stays null unless it is set or present in the JSON, and the Extension tag is the only thing
     * that sets it apart from the plain fields.
     */
    @Expose
    @Extension({"HCSS.1.11", "DBNETZZUGRADAR.2"})
    private HCISubscrRTTrainInfo trainInfo;
    @Expose
    @Extension({"HCSS.1.11", "DBNETZZUGRADAR.2"})
    private HCISubscrRTStatisticsInfo statInfo;
    /**
     * Starts empty rather than null, so it can be iterated without a null check unless
     * setRtConSecInfos has stored null.
     */
    @Expose
    private List<HCISubscrRTInfo> rtConSecInfos = new ArrayList<HCISubscrRTInfo>();

    public String getReceived() {
        return received;
    }

    public void setReceived(String received) {
        this.received = received;
    }

    /**
     * Returns the same list the object holds, so entries added here are part of the next
     * serialization.
     */
    public List<HCISubscrRTInfo> getRtConSecInfos() {
        return rtConSecInfos;
    }

    public void setRtConSecInfos(List<HCISubscrRTInfo> rtConSecInfos) {
        this.rtConSecInfos = rtConSecInfos;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public HCISubscrRTTrainInfo getTrainInfo() {
        return trainInfo;
    }

    public void setTrainInfo(HCISubscrRTTrainInfo trainInfo) {
        this.trainInfo = trainInfo;
    }

    public HCISubscrRTStatisticsInfo getStatInfo() {
        return statInfo;
    }

    public void setStatInfo(HCISubscrRTStatisticsInfo statInfo) {
        this.statInfo = statInfo;
    }

}
