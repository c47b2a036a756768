package de.talnolor.data.connection;

import android.graphics.Color;

import de.talnolor.data.NameInfo;
import de.talnolor.hci.model.HCIColor;
import de.talnolor.hci.model.HCIIcon;

/**
 * {@link IconAdapter} exposes an {@link HCIIcon} through the {@link NameInfo} interface.
 */
public class IconAdapter implements NameInfo {

    /**
     * May be null. Every getter then returns null or 0.
     */
    private HCIIcon icon;

    public IconAdapter(HCIIcon icon) {
        this.icon = icon;
    }

    /**
     * returns the resource string.
     */
    @Override
    public String getName() {
        return icon != null ? icon.getRes() : null;
    }

    /**
     * returns the icon text
     */
    @Override
    public String getShortName() {
        return icon != null ? icon.getTxt() : null;
    }

    /**
     * returns the icon's txtS text
     */
    @Override
    public String getLongName() {
        // With no icon this falls back to getShortName, which then also returns null.
        return icon != null ? icon.getTxtS() : getShortName();
    }

    /**
     * returns the foreground color.
     */
    @Override
    public int getStartIndex() {
        // The NameInfo index and count getters carry colours here: start is foreground, end is
        // background and count is the border.
        return icon != null ? this.toArgb(icon.getFg()) : 0;
    }

    /**
     * returns the background color.
     */
    @Override
    public int getEndIndex() {
        return icon != null ? this.toArgb(icon.getBg()) : 0;
    }

    /**
     * returns the border color.
     */
    @Override
    public int getCount() {
        return icon != null ? this.toArgb(icon.getBrd()) : 0;
    }

    /**
     * converts the color to an opaque argb value
     *
     * @param colour the color, may be null
     * @return color, or 0 if there is none
     */
    private int toArgb(HCIColor colour) {
        // Alpha is always 0xFF, whatever alpha the HCI colour holds. 0 stands for a missing
        // colour.
        return colour != null ? Color.argb(0xFF, colour.getR(), colour.getG(), colour.getB()) : 0;
    }
}
