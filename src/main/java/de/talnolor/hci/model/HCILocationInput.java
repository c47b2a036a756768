/*
 * Bundles an HCILocationField, an HCILocation, an integer maxLoc that starts at 25, an initially
 * empty HCILocationFilter list and a string, all marked @Expose so Gson sends each one.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCILocationInput {
	@Expose
	private HCILocationField field;

	@Expose
	private HCILocation loc;

	@Expose
	private Integer maxLoc = 25;

	@Expose
	private List<HCILocationFilter> locFltrL = new ArrayList<HCILocationFilter>();

	@Expose
	private String prvCtx;

	public HCILocationField getField() {
		return field;
	}

	public void setField(HCILocationField value) {
		this.field = value;
	}

	public HCILocation getLoc() {
		return loc;
	}

	public void setLoc(HCILocation value) {
		this.loc = value;
	}

	public Integer getMaxLoc() {
		return maxLoc;
	}

	public void setMaxLoc(Integer value) {
		this.maxLoc = value;
	}

	public List<HCILocationFilter> getLocFltrL() {
		return locFltrL;
	}

	public void setLocFltrL(List<HCILocationFilter> value) {
		this.locFltrL = value;
	}

	public String getPrvCtx() {
		return prvCtx;
	}

	public void setPrvCtx(String value) {
		this.prvCtx = value;
	}
}
