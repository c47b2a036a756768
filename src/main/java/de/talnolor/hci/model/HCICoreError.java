/*
 * Enumerates nine response-level status codes, OK among them, each constant named exactly as its
 * wire text. Gson maps them through @SerializedName, fromValue turns a plain String code into a
 * constant, and toString returns the code unchanged.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Error of a whole HCI response, as opposed to the per-service HCIServiceError.
 */
public enum HCICoreError {

    @SerializedName("OK")
    OK("OK"),
    @SerializedName("AUTH")
    AUTH("AUTH"),
    @SerializedName("ERROR")
    ERROR("ERROR"),
    @SerializedName("MEMORY")
    MEMORY("MEMORY"),
    @SerializedName("NULLPTR")
    NULLPTR("NULLPTR"),
    @SerializedName("PARSE")
    PARSE("PARSE"),
    @SerializedName("VERSION")
    VERSION("VERSION"),
    @SerializedName("CLIENTVERSION")
    CLIENTVERSION("CLIENTVERSION"),
    @SerializedName("WRITE")
    WRITE("WRITE");
    private final String value;
    private static Map<String, HCICoreError> constants = new HashMap<String, HCICoreError>();

    static {
        // The map is filled here rather than in the constructor, because an enum constructor
        // cannot use the static map while the constants are still being built.
        for (HCICoreError c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCICoreError(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Any text outside the nine codes, including "ok" or null, throws IllegalArgumentException
     * carrying that text.
     */
    public static HCICoreError fromValue(final String value) {
        final HCICoreError constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
