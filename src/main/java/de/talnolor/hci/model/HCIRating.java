/*
 * Gson-mapped rating record tying a user id and position, a reference date and time, journey and
 * leg ids, nested journey and location objects, and a list of HCIRatingValue entries. The class
 * and every field carry @Since(1.16), so a Gson instance set to an older version leaves the whole
 * type out. Accessors only read and replace fields; valueL starts as an empty list and the getter
 * returns that same list.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

@Since(1.16)
public class HCIRating {

	/**
	 * User ID
	 */
	@Expose
	@Since(1.16)
	private String uId;

	/**
	 * User Position
	 */
	@Expose
	@Since(1.16)
	private HCICoord uPos;

	/**
	 * Date of reference for this rating.
	 */
	@Expose
	@Since(1.16)
	private String date;

	/**
	 * Time of reference for this rating.
	 */
	@Expose
	@Since(1.16)
	private String time;

	/**
	 * JourneyId of discussed journey
	 */
	@Expose
	@Since(1.16)
	private String jid;

	/**
	 * LegId of discussed journey
	 */
	@Expose
	@Since(1.16)
	private String lid;
	/**
	 * These two nested objects have no Javadoc; like the other fields they start null until set or
	 * read from JSON.
	 */
	@Expose
	@Since(1.16)
	private HCIJourney jny;
	@Expose
	@Since(1.16)
	private HCILocation loc;

	/**
	 * Rating Values
	 */
	@Expose
	@Since(1.16)
	private List<HCIRatingValue> valueL = new ArrayList<HCIRatingValue>();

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

	public HCIJourney getJny() {
		return jny;
	}

	public void setJny(HCIJourney jny) {
		this.jny = jny;
	}

	public HCILocation getLoc() {
		return loc;
	}

	public void setLoc(HCILocation loc) {
		this.loc = loc;
	}

	/**
	 * Returns the stored list rather than a copy, so adding values here changes the rating
	 * directly.
	 */
	public List<HCIRatingValue> getValueL() {
		return valueL;
	}

	public void setValueL(List<HCIRatingValue> valueL) {
		this.valueL = valueL;
	}
}
