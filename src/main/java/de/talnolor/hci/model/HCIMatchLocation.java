/*
 * Gson-mapped wrapper that pairs an HCILocation with two date strings and two time strings, all
 * kept unparsed.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(value = 1.16)
public class HCIMatchLocation {

	@Expose
	@Since(value = 1.16)
	private HCILocation loc;

	@Expose
	@Since(value = 1.16)
	private String dDateS;

	@Expose
	@Since(value = 1.16)
	private String dTimeS;

	@Expose
	@Since(value = 1.16)
	private String aDateS;

	@Expose
	@Since(value = 1.16)
	private String aTimeS;

	public HCILocation getLoc() {
		return loc;
	}

	public void setLoc(HCILocation value) {
		this.loc = value;
	}

	public String getDDateS() {
		return dDateS;
	}

	public void setDDateS(String value) {
		this.dDateS = value;
	}

	public String getDTimeS() {
		return dTimeS;
	}

	public void setDTimeS(String value) {
		this.dTimeS = value;
	}

	public String getADateS() {
		return aDateS;
	}

	public void setADateS(String value) {
		this.aDateS = value;
	}

	public String getATimeS() {
		return aTimeS;
	}

	public void setATimeS(String value) {
		this.aTimeS = value;
	}

}
