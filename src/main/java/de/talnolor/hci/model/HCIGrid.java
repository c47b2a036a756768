/*
 * Holds one grid section as Gson reads and writes it: column and row counts, a list of items, a
 * content type and an optional title. Every field carries @Expose, so it is kept when Gson takes
 * only exposed fields. A new instance starts with 0 columns, 0 rows, an empty item list, type G
 * and no title.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIGrid {

    @DefaultValue("0")
    @Expose
    private Integer nCols = 0;
    @DefaultValue("0")
    @Expose
    private Integer nRows = 0;
    @Expose
    private List<HCIGridItem> itemL = new ArrayList<HCIGridItem>();
    @DefaultValue("G")
    @Expose
    private HCIGridContentType type = HCIGridContentType.G;
    @Expose
    private String title;

    /**
     * Anzahl der Spalten.
     */
    public Integer getNCols() {
        return nCols;
    }

    public void setNCols(Integer nCols) {
        this.nCols = nCols;
    }

    /**
     * Anzahl der Zeilen.
     */
    public Integer getNRows() {
        return nRows;
    }

    public void setNRows(Integer nRows) {
        this.nRows = nRows;
    }

    /**
     * Inhalte des Grid.
     */
    public List<HCIGridItem> getItemL() {
        // Returns the stored list itself, so a caller's changes to it show up in this grid.
        return itemL;
    }

    public void setItemL(List<HCIGridItem> itemL) {
        this.itemL = itemL;
    }

    /**
     * Typ des Grid-Inhalts.
     */
    public HCIGridContentType getType() {
        return type;
    }

    public void setType(HCIGridContentType type) {
        this.type = type;
    }

    /**
     * Optional: Titel des Grid(sub)abschnitts.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
