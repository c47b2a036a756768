/*
 * Keeps a fixed rows-by-columns table of TariffInfo cells in nested SparseArrays, indexed by row
 * and then by column. addEntry either appends a builder's label to an existing cell or first
 * stores the builder's own TariffInfo there.
 */
package de.talnolor.data;

import android.util.SparseArray;

/**
 * <code>ConnectionGrid</code> represents a table of {@link TariffInfo}s
 *
 */
public class ConnectionGrid {

    private String           name;
    private String           title;
    private int              rows;
    private int              columns;
    private SparseArray<SparseArray<TariffInfo>> cells;

    public ConnectionGrid(String name, String title, int rows, int columns) {
        super();
        this.name = name;
        this.title = title;
        this.rows = rows;
        this.columns = columns;

        // Every row in 0..rows-1 gets its own inner array, so addEntry and getCell can call
        // cells.get(row) without a null check. A row outside that range yields null from the outer
        // array and a NullPointerException.
        cells = new SparseArray<>(rows);
        for (int i = 0; i < rows; i++) {
            cells.put(i, new SparseArray<>(columns));
        }
    }

    public boolean addEntry(CellBuilder builder) {
        int row = builder.getRow();
        int col = builder.getColumn();

        if (row < rows && col < columns && row >= 0 && col >= 0) {
            // Returns the cell already stored, or else the builder's TariffInfo. Labels for one
            // cell therefore accumulate in the first TariffInfo stored, and the level, rank and
            // other values of later builders are ignored.
            TariffInfo info = cells.get(row).get(col, builder.getInfo());
            boolean result = info.addLabel(builder.getLabel());
            // Needed only when the cell was empty. Putting back an existing cell changes nothing.
            // Out-of-range entries never reach this point and return false.
            cells.get(row).put(col, info);
            return result;
        } else {
            return false;
        }
    }

    public String getName() {
        return name;
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }

    /**
     * Returns null for an in-range cell that no entry has filled yet.
     */
    public TariffInfo getCell(int row, int column) {
        return cells.get(row).get(column);
    }

}
