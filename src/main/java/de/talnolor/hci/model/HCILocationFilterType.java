/*
 * Closed set of filter-type codes exchanged as JSON strings. Each constant holds text equal to its
 * name. Gson uses that text through @SerializedName, and toString and fromValue use it too, so a
 * code written by one path reads back through the other. A static map built once at class load
 * turns incoming text into a constant.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * The 37 constants are seven single codes, then six groups of five that each share the suffixes
 * _N, _A, _S, _Z and _V.
 */
public enum HCILocationFilterType {
	@SerializedName("PROD")
	PROD("PROD"),
	@SerializedName("ATTRP")
	ATTRP("ATTRP"),
	@SerializedName("ATTRL")
	ATTRL("ATTRL"),
	@SerializedName("META")
	META("META"),
	@SerializedName("NGR")
	NGR("NGR"),
	@SerializedName("PLATF")
	PLATF("PLATF"),
	@SerializedName("LID")
	LID("LID"),
	@SerializedName("SLCT_N")
	SLCT_N("SLCT_N"),
	@SerializedName("SLCT_A")
	SLCT_A("SLCT_A"),
	@SerializedName("SLCT_S")
	SLCT_S("SLCT_S"),
	@SerializedName("SLCT_Z")
	SLCT_Z("SLCT_Z"),
	@SerializedName("SLCT_V")
	SLCT_V("SLCT_V"),
	@SerializedName("SLCTP_N")
	SLCTP_N("SLCTP_N"),
	@SerializedName("SLCTP_A")
	SLCTP_A("SLCTP_A"),
	@SerializedName("SLCTP_S")
	SLCTP_S("SLCTP_S"),
	@SerializedName("SLCTP_Z")
	SLCTP_Z("SLCTP_Z"),
	@SerializedName("SLCTP_V")
	SLCTP_V("SLCTP_V"),
	@SerializedName("SLCTS_N")
	SLCTS_N("SLCTS_N"),
	@SerializedName("SLCTS_A")
	SLCTS_A("SLCTS_A"),
	@SerializedName("SLCTS_S")
	SLCTS_S("SLCTS_S"),
	@SerializedName("SLCTS_Z")
	SLCTS_Z("SLCTS_Z"),
	@SerializedName("SLCTS_V")
	SLCTS_V("SLCTS_V"),
	@SerializedName("ROU_N")
	ROU_N("ROU_N"),
	@SerializedName("ROU_A")
	ROU_A("ROU_A"),
	@SerializedName("ROU_S")
	ROU_S("ROU_S"),
	@SerializedName("ROU_Z")
	ROU_Z("ROU_Z"),
	@SerializedName("ROU_V")
	ROU_V("ROU_V"),
	@SerializedName("ROUP_N")
	ROUP_N("ROUP_N"),
	@SerializedName("ROUP_A")
	ROUP_A("ROUP_A"),
	@SerializedName("ROUP_S")
	ROUP_S("ROUP_S"),
	@SerializedName("ROUP_Z")
	ROUP_Z("ROUP_Z"),
	@SerializedName("ROUP_V")
	ROUP_V("ROUP_V"),
	@SerializedName("ROUS_N")
	ROUS_N("ROUS_N"),
	@SerializedName("ROUS_A")
	ROUS_A("ROUS_A"),
	@SerializedName("ROUS_S")
	ROUS_S("ROUS_S"),
	@SerializedName("ROUS_Z")
	ROUS_Z("ROUS_Z"),
	@SerializedName("ROUS_V")
	ROUS_V("ROUS_V");
	private final String value;
	/**
	 * Filled by the static block below; the enum constants are created before that block runs, so
	 * values() is already complete there.
	 */
	private static Map<String, HCILocationFilterType> constants = new HashMap<String, HCILocationFilterType>();

	static {
		for (HCILocationFilterType c : values()) {
			constants.put(c.value, c);
		}
	}

	private HCILocationFilterType(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value;
	}

	/**
	 * Exact, case-sensitive lookup: fromValue("SLCT_N") returns SLCT_N, while "slct_n", an
	 * unlisted code or null throws IllegalArgumentException carrying the given text as its
	 * message.
	 */
	public static HCILocationFilterType fromValue(String value) {
		HCILocationFilterType constant = constants.get(value);
		if (constant == null) {
			throw new IllegalArgumentException(value);
		} else {
			return constant;
		}
	}

}
