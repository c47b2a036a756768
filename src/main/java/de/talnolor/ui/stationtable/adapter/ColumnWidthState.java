package de.talnolor.ui.stationtable.adapter;

/**
 * A column width in pixels, shared by the rows that must line up on it.
 */
public class ColumnWidthState {

    public int value;

    public ColumnWidthState(int value) {
        this.value = value;
    }
}
