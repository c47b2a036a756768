/*
 * Gson-mapped chat message carrying sender and receiver ids, the jid and lid strings, the text,
 * the sender's coordinates and the receiver's role. Date and time are kept as raw strings. Every
 * field and the class itself are marked Since 1.16.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

/**
 * When Gson is built with a version below 1.16 through setVersion, this class and its fields are
 * skipped.
 */
@Since(1.16)
public class HCIChatMessage {

    @Expose
    @Since(1.16)
    private String date;
    @Expose
    @Since(1.16)
    private String jid;
    @Expose
    @Since(1.16)
    private String lid;
    @Expose
    @Since(1.16)
    private String rcvUId;
    @Expose
    @Since(1.16)
    private String text;
    @Expose
    @Since(1.16)
    private String time;
    @Expose
    @Since(1.16)
    private String uId;
    @Expose
    @Since(1.16)
    private HCICoord uPos;
    /**
     * The receiver role starts as U through both the initializer and DefaultValue, and keeps that
     * value when the key is absent.
     */
    @DefaultValue("U")
    @Expose
    @Since(1.16)
    private HCIUserRole rcvRole = HCIUserRole.U;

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

	public String getLid() {
		return lid;
	}
	public void setLid(String lid) {
		this.lid = lid;
	}

	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}

	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}

	public HCIUserRole getRcvRole() {
		return rcvRole;
	}
	public void setRcvRole(HCIUserRole rcvRole) {
		this.rcvRole = rcvRole;
	}

	public String getRcvUId() {
		return rcvUId;
	}
	public void setRcvUId(String rcvUId) {
		this.rcvUId = rcvUId;
	}

}
