/*
 * Maps the one-letter codes that start a layout tag to margin, padding or translation.
 */
package de.talnolor.ui;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

enum UpdateType {
    Margin("M"),
    Padding("P"),
    Translation("T");

    /**
     * Filled once from values() in the static block. fromCode throws IllegalArgumentException for
     * codes such as "X" or "m".
     */
    private static Map<String, UpdateType> byCode = new HashMap<>();

    static {
        for (UpdateType updateType : UpdateType.values()) {
            byCode.put(updateType.code, updateType);
        }
    }

    private final String code;

    UpdateType(@NonNull String code) {
        this.code = code;
    }

    public static UpdateType fromCode(String code) {
        UpdateType type = byCode.get(code);
        if (type == null) {
            throw new IllegalArgumentException(code);
        }
        return type;
    }

    @Override
    public String toString() {
        // Returns the code, so LayoutUpdateSpec.toString prints "P" rather than "Padding".
        return code;
    }
}
