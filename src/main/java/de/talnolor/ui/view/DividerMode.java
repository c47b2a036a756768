/*
 * Lists when a divider is shown, each mode carrying a fixed integer id from 0 to 3.
 */
package de.talnolor.ui.view;

public enum DividerMode {
    NEVER(0),
    ALLWAYS(1),
    EXPANDED_ONLY(2),
    COLLAPSED_ONLY(3);

    private final int value;

    private DividerMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Finds the mode by a linear search over the ids. An id outside 0 to 3 throws
     * IllegalArgumentException instead of returning null.
     */
    public static DividerMode fromValue(int value) {
        DividerMode dividerMode = null;
        DividerMode[] modes = values();
        for (DividerMode othersNode : modes) {
            if (othersNode.getValue() == value) {
                dividerMode = othersNode;
                break;
            }
        }
        if (dividerMode == null) {
            throw new IllegalArgumentException("Invalid DividerMode! ID was " + value);
        }
        return dividerMode;
    }
}
