/*
 * Five one-letter constants whose @SerializedName and stored value match their names; the static
 * map filled from values() lets fromValue turn text back into a constant.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIReconstructionState {

	@SerializedName("U")
	U("U"),
	
	@SerializedName("C")
	C("C"),
	
	@SerializedName("P")
	P("P"),
	
	@SerializedName("N")
	N("N"),
	
	@SerializedName("O")
	O("O");

	private static Map<String, HCIReconstructionState> constants = new HashMap<String, HCIReconstructionState>();

	static {
		for (HCIReconstructionState c : values()) {
			constants.put(c.value, c);
		}
	}

	private final String value;

	HCIReconstructionState(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value;
	}

	/**
	 * Case-sensitive lookup: "N" returns N, while "n", null or unknown text makes it throw
	 * IllegalArgumentException with that value as message.
	 */
	public static HCIReconstructionState fromValue(String value) {
		HCIReconstructionState constant = constants.get(value);
		if (constant == null) {
			throw new IllegalArgumentException(value);
		}
		else {
			return constant;
		}
	}

}
