/*
 * Gathers a row, a column and a label for one grid cell through chainable setters. It also creates
 * a default TariffInfo, which ConnectionGrid.addEntry stores when the target cell is still empty.
 */
package de.talnolor.data;

public class CellBuilder {
    private int row;
    private int column;
    private String label;
    private TariffInfo info;

    public CellBuilder() {
        // Each builder owns one TariffInfo, so reusing a builder for two empty cells stores the
        // same instance in both.
        info = new TariffInfo();
    }

    public CellBuilder setRow(int row) {
        this.row = row;
        return this;
    }

    public int getRow() {
        return row;
    }

    public CellBuilder setColumn(int column) {
        this.column = column;
        return this;
    }

    public int getColumn() {
        return column;
    }

    public CellBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public TariffInfo getInfo() {
        return info;
    }

}
