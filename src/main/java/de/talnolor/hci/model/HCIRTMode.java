/*
 * Maps each constant to a string that equals its name and its @SerializedName, which Gson uses for
 * JSON; a static map built once from values() backs the lookup by string.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIRTMode {

	@SerializedName("OFF")
	OFF("OFF"),

	@SerializedName("INFOS")
	INFOS("INFOS"),

	@SerializedName("FULL")
	FULL("FULL"),

	@SerializedName("REALTIME")
	REALTIME("REALTIME"),

	@SerializedName("SERVER_DEFAULT")
	SERVER_DEFAULT("SERVER_DEFAULT");

	private static Map<String, HCIRTMode> constants = new HashMap<String, HCIRTMode>();

	static {
		for (HCIRTMode c : values()) {
			constants.put(c.value, c);
		}
	}

	private final String value;

	HCIRTMode(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value;
	}

	/**
	 * Exact, case-sensitive lookup in the map: "FULL" returns FULL, while "full", null or any
	 * unknown text throws IllegalArgumentException carrying that value as message.
	 */
	public static HCIRTMode fromValue(String value) {
		HCIRTMode constant = constants.get(value);
		if (constant == null) {
			throw new IllegalArgumentException(value);
		}
		else {
			return constant;
		}
	}

}
