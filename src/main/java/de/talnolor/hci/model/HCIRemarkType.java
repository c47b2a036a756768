/*
 * Remark types whose JSON text, via @SerializedName, equals each constant's name, mostly single
 * letters; the static map built from values() maps that text back to a constant, and toString
 * returns it.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIRemarkType {

	@SerializedName("U")
	U("U"),
	
	@SerializedName("A")
	A("A"),

	@SerializedName("I")
	I("I"),

	@SerializedName("R")
	R("R"),

	@SerializedName("H")
	H("H"),

	@SerializedName("C")
	C("C"),

	@SerializedName("D")
	D("D"),

	@SerializedName("B")
	B("B"),

	@SerializedName("M")
	M("M"),

	@SerializedName("Q")
	Q("Q"),

	@SerializedName("L")
	L("L"),

	@SerializedName("N")
	N("N"),

	@SerializedName("O")
	O("O"),

	@SerializedName("P")
	P("P"),

	@SerializedName("S")
	S("S"),

	@SerializedName("V")
	V("V"),

	@SerializedName("X")
	X("X"),

	@SerializedName("Z")
	Z("Z"),

	@SerializedName("Y")
	Y("Y"),

	@SerializedName("K")
	K("K"),

	@SerializedName("G")
	G("G"),

	@SerializedName("W")
	W("W"),

	/**
	 * The only two-letter constant; fromValue needs the full text "ED", since "E" matches nothing.
	 */
	@SerializedName("ED")
	ED("ED");

	private static Map<String, HCIRemarkType> constants = new HashMap<String, HCIRemarkType>();

	static {
		for (HCIRemarkType c : values()) {
			constants.put(c.value, c);
		}
	}

	private final String value;

	HCIRemarkType(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value;
	}

	/**
	 * Exact map lookup: "Q" returns Q, while "q", null or a code not in the map throws
	 * IllegalArgumentException with that value as message.
	 */
	public static HCIRemarkType fromValue(String value) {
		HCIRemarkType constant = constants.get(value);
		if (constant == null) {
			throw new IllegalArgumentException(value);
		}
		else {
			return constant;
		}
	}

}
