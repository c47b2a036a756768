/*
 * Closed set of location-type codes. Each constant's text equals its name and serves both Gson's
 * @SerializedName mapping and the fromValue and toString pair. HCILocation.type starts at ALL.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCILocationType {
	@SerializedName("U")
	U("U"),
	@SerializedName("ALL")
	ALL("ALL"),
	@SerializedName("S")
	S("S"),
	@SerializedName("A")
	A("A"),
	@SerializedName("P")
	P("P"),
	@SerializedName("C")
	C("C"),
	@SerializedName("SA")
	SA("SA"),
	@SerializedName("SP")
	SP("SP"),
	@SerializedName("AP")
	AP("AP"),
	@SerializedName("MCP")
	MCP("MCP"),
	@SerializedName("HL")
	HL("HL");
	private final String value;
	private static Map<String, HCILocationType> constants = new HashMap<String, HCILocationType>();

	static {
		for (HCILocationType c : values()) {
			constants.put(c.value, c);
		}
	}

	private HCILocationType(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value;
	}

	/**
	 * Looks up the static map filled at class load: fromValue("SA") gives SA, while "sa", null or
	 * any unlisted text throws IllegalArgumentException.
	 */
	public static HCILocationType fromValue(String value) {
		HCILocationType constant = constants.get(value);
		if (constant == null) {
			throw new IllegalArgumentException(value);
		} else {
			return constant;
		}
	}

}
