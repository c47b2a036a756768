package de.talnolor.ui.stationtable.adapter;

/**
 * A flag shared by the rows of one station table. While it is set, rows apply the column widths
 * measured so far instead of measuring again.
 */
public class ColumnFlagState {

    public boolean value;

    public ColumnFlagState(boolean value) {
        this.value = value;
    }
}
