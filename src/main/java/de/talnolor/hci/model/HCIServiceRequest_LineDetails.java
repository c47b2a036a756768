/*
 * Holds the parameters of one request as a Gson bean that extends HCIServiceRequest. Each field
 * has @Expose and @Since(1.16), so a Gson set to a lower version drops each field, while the class
 * itself has no @Since. Each field also carries an Extension annotation with the same tag. Callers
 * fill the fields through setters.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;
import com.google.gson.annotations.Since;

public class HCIServiceRequest_LineDetails  extends HCIServiceRequest {

    @Expose
    @Extension("VBB.1")
    @Since(1.16)
    private String lineId;

    @Expose
    @Extension("VBB.1")
    @Since(1.16)
    private String pid;

    @Expose
    @Extension("VBB.1")
    @Since(1.16)
    private HCILocation lineLoc;

    /**
     * Starts true, so Gson writes true even if no setter is called.
     */
    @DefaultValue("true")
    @Expose
    @Extension("VBB.1")
    @Since(1.16)
    private Boolean getJourneys = true;

    /**
     * Starts false and is written as false until changed.
     */
    @DefaultValue("false")
    @Expose
    @Extension("VBB.1")
    @Since(1.16)
    private Boolean reslvHimMsgs = false;


    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public HCILocation getLineLoc() {
        return lineLoc;
    }

    public void setLineLoc(HCILocation lineLoc) {
        this.lineLoc = lineLoc;
    }

    public Boolean getGetJourneys() {
        return getJourneys;
    }

    public void setGetJourneys(Boolean getJourneys) {
        this.getJourneys = getJourneys;
    }

    /**
     * Takes a primitive boolean, which is autoboxed into the field, so this setter cannot store
     * null.
     */
    public void setReslvHimMsgs(boolean reslvHimMsgs) {
        this.reslvHimMsgs = reslvHimMsgs;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
