/*
 * Gson-mapped detail record that an HCILocation holds in its mcpData field. Its two enum fields
 * start at U and N, matching their @DefaultValue annotations, and every string field starts null.
 * Getters and setters only read and write these fields.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

public class HCILocationMCPData {
	@Expose
	@DefaultValue("U")
	private HCILocationMCPType type = HCILocationMCPType.U;

	@Expose
	@DefaultValue("N")
	private HCILocationMCPOccupancyType occupancy = HCILocationMCPOccupancyType.N;

	@Expose
	private String mcpid;

	@Expose
	private String clickout;

	@Expose
	private String details;

	@Expose
	private String provider;

	@Expose
	@Since(value = 1.16)
	private String externalId;

	@Expose
	@Since(value = 1.16)
	private String lastUpd;

	/**
	 * Both update fields are kept as raw strings; nothing here parses them or checks their format.
	 */
	@Expose
	@Since(value = 1.16)
	private String lastUpdTime;

	public HCILocationMCPType getType() {
		return type;
	}

	public void setType(HCILocationMCPType value) {
		this.type = value;
	}

	public HCILocationMCPOccupancyType getOccupancy() {
		return occupancy;
	}

	public void setOccupancy(HCILocationMCPOccupancyType value) {
		this.occupancy = value;
	}

	public String getMcpid() {
		return mcpid;
	}

	public void setMcpid(String value) {
		this.mcpid = value;
	}

	public String getClickout() {
		return clickout;
	}

	public void setClickout(String value) {
		this.clickout = value;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String value) {
		this.details = value;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String value) {
		this.provider = value;
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String value) {
		this.externalId = value;
	}

	public String getLastUpd() {
		return lastUpd;
	}

	public void setLastUpd(String value) {
		this.lastUpd = value;
	}

	public String getLastUpdTime() {
		return lastUpdTime;
	}

	public void setLastUpdTime(String value) {
		this.lastUpdTime = value;
	}

}
