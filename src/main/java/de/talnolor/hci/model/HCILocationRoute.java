/*
 * Gson-mapped pair of a route string and an integer locX that starts at -1, as its @DefaultValue
 * states; HCILocation keeps a list of these pairs in routeL.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

public class HCILocationRoute {
	@Expose
	private String routeNum;

	@Expose
	@DefaultValue("-1")
	private Integer locX = -1;

	public Integer getLocX() {
		return locX;
	}

	public void setLocX(Integer value) {
		this.locX = value;
	}

	public String getRouteNum() {
		return routeNum;
	}

	public void setRouteNum(String value) {
		this.routeNum = value;
	}

}
