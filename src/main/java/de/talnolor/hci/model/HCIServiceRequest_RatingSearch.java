package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

@Since(1.16)
public class HCIServiceRequest_RatingSearch extends HCIServiceRequest {
	
	@Expose
	@Since(1.16)
	private String uId;
	
	@Expose
	@Since(1.16)
	private HCIGeoRect rect;
	
	/**
	 * Both filter lists start empty, not null. Their getters hand back the stored list itself, not
	 * a copy.
	 */
	@Expose
	@Since(1.16)
	private List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();
	
	@Expose
	@Since(1.16)
	private List<HCILocationFilter> locFltrL = new ArrayList<HCILocationFilter>();
	
	/**
	 * The "T" string names the enum constant used as the initializer. Renaming HCIRatingKey.T
	 * means updating the annotation text too.
	 */
	@DefaultValue("T")
	@Expose
	@Since(1.16)
	private HCIRatingKey rKey = HCIRatingKey.T;
	
	@Expose
	@Since(1.16)
	private String date;
	
	@Expose
	@Since(1.16)
	private String time;
	
	/**
	 * period defaults to 0 and fullObjects to false, each written twice: as annotation text and as
	 * the initializer.
	 */
	@DefaultValue("0")
	@Expose
	@Since(1.16)
	private Integer period = 0;
	
	@DefaultValue("false")
	@Expose
	@Since(1.16)
	private Boolean fullObjects = false;

	/**
	 * @return the uId
	 */
	public String getUId() {
		return uId;
	}

	/**
	 * @param uId the uId to set
	 */
	public void setUId(String uId) {
		this.uId = uId;
	}

	/**
	 * @return the rect
	 */
	public HCIGeoRect getRect() {
		return rect;
	}

	/**
	 * @param rect the rect to set
	 */
	public void setRect(HCIGeoRect rect) {
		this.rect = rect;
	}

	/**
	 * @return the jnyFltrL
	 */
	public List<HCIJourneyFilter> getJnyFltrL() {
		return jnyFltrL;
	}

	/**
	 * @param jnyFltrL the jnyFltrL to set
	 */
	public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
		this.jnyFltrL = jnyFltrL;
	}

	/**
	 * @return the locFltrL
	 */
	public List<HCILocationFilter> getLocFltrL() {
		return locFltrL;
	}

	/**
	 * @param locFltrL the locFltrL to set
	 */
	public void setLocFltrL(List<HCILocationFilter> locFltrL) {
		this.locFltrL = locFltrL;
	}

	/**
	 * @return the rKey
	 */
	public HCIRatingKey getRKey() {
		return rKey;
	}

	/**
	 * @param rKey the rKey to set
	 */
	public void setRKey(HCIRatingKey rKey) {
		this.rKey = rKey;
	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * @param date the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * @return the time
	 */
	public String getTime() {
		return time;
	}

	/**
	 * @param time the time to set
	 */
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * @return the period
	 */
	public Integer getPeriod() {
		return period;
	}

	/**
	 * @param period the period to set
	 */
	public void setPeriod(Integer period) {
		this.period = period;
	}

	/**
	 * @return the fullObjects
	 */
	public Boolean getFullObjects() {
		return fullObjects;
	}

	/**
	 * @param fullObjects the fullObjects to set
	 */
	public void setFullObjects(Boolean fullObjects) {
		this.fullObjects = fullObjects;
	}
}
