/*
 * Parses a layout tag such as "M|top|bottom" into an UpdateType and four side flags that
 * TaggedViewLayouter reads.
 */
package de.talnolor.ui;

import android.support.annotation.NonNull;

@SuppressWarnings("SpellCheckingInspection")
class LayoutUpdateSpec {
    private UpdateType updateType;
    private boolean updateLeft;
    private boolean updateTop;
    private boolean updateRight;
    private boolean updateBottom;

    public LayoutUpdateSpec(@NonNull String tag) {
        String[] parts = tag.split("\\|");
        // The text before the first bar selects the type, so "M|top|bottom" yields Margin.
        // UpdateType.fromCode throws IllegalArgumentException for an unknown code.
        this.updateType = UpdateType.fromCode(parts[0]);

        // Sides are found by substring anywhere in the tag, so their order does not matter.
        // "M|top|bottom" sets top and bottom and leaves left and right false.
        this.updateLeft = tag.contains("left");
        this.updateTop = tag.contains("top");
        this.updateRight = tag.contains("right");
        this.updateBottom = tag.contains("bottom");
    }

    @NonNull
    public UpdateType getUpdateType() {
        return updateType;
    }

    public boolean isUpdateLeft() {
        return updateLeft;
    }

    public boolean isUpdateTop() {
        return updateTop;
    }

    public boolean isUpdateRight() {
        return updateRight;
    }

    public boolean isUpdateBottom() {
        return updateBottom;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ": " +
                "updateType " + updateType +
                "; updateLeft " + updateLeft +
                "; updateTop " + updateTop +
                "; updateRight " + updateRight +
                "; updateBottom " + updateBottom +
                "; ";
    }
}
