/*
 * Rating keys whose JSON text, set by @SerializedName, equals each constant's one-letter name; a
 * static map filled from values() in the class initializer supports lookup by that text.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Since;

import java.util.HashMap;
import java.util.Map;

@Since(1.16)
public enum HCIRatingKey {

	@SerializedName("T")
	T("T"),

	@SerializedName("S")
	S("S"),

	@SerializedName("C")
	C("C"),

	@SerializedName("A")
	A("A"),

	@SerializedName("P")
	P("P");

	private static Map<String, HCIRatingKey> constants = new HashMap<String, HCIRatingKey>();

	static {
		for (HCIRatingKey c: values()) {
			constants.put(c.value, c);
		}
	}

	private final String value;

	private HCIRatingKey(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value;
	}

	/**
	 * Looks the text up in the map: "T" yields T, while lower case, null or any other string
	 * throws IllegalArgumentException with the given value as message.
	 */
	public static HCIRatingKey fromValue(String value) {
		HCIRatingKey constant = constants.get(value);
		if (constant == null) {
			throw new IllegalArgumentException(value);
		}
		else {
			return constant;
		}
	}

}
