/*
 * Three constants whose @SerializedName and stored value equal their names; toString returns that
 * value and a static map built from values() turns text back into a constant.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIReconstructionBehaviour {

	@SerializedName("U")
	U("U"),

	@SerializedName("OC")
	OC("OC"),

	@SerializedName("AR")
	AR("AR");

	private static Map<String, HCIReconstructionBehaviour> constants = new HashMap<String, HCIReconstructionBehaviour>();

	static {
		for (HCIReconstructionBehaviour c : values()) {
			constants.put(c.value, c);
		}
	}

	private final String value;

	HCIReconstructionBehaviour(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value;
	}

	/**
	 * Exact map lookup: "OC" returns OC, while "oc", null or any other text throws
	 * IllegalArgumentException naming the value.
	 */
	public static HCIReconstructionBehaviour fromValue(String value) {
		HCIReconstructionBehaviour constant = constants.get(value);
		if (constant == null) {
			throw new IllegalArgumentException(value);
		}
		else {
			return constant;
		}
	}

}
