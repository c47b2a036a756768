/*
 * Holds the numeric values and category of one fare cell, plus an ordered list of label strings
 * that ConnectionGrid.addEntry appends to.
 */
package de.talnolor.data;

import de.talnolor.data.request.TextHolder;

import java.util.LinkedList;
import java.util.List;

/**
 * <code>TariffInfo</code> contains detailed information about a fare listing
 * inside a {@link ConnectionGrid}
 **/

public class TariffInfo {

    private int          level;
    private int          weight;
    private int          rank;
    private float        factor;
    private TextHolder   category;
    private int          code;
    private List<String> entries;

    /**
     * Uses the default values level 1, weight 1, rank 0, factor 0, no category and code 0. This is
     * the form CellBuilder creates.
     */
    TariffInfo() {
        this(1, 1, 0, 0f, null, 0);
    }

    public TariffInfo(int level, int weight, int rank, float factor,
                      TextHolder category, int code) {
        super();

        // A LinkedList keeps labels in insertion order and accepts duplicates and nulls, so
        // addLabel always returns true.
        this.entries = new LinkedList<>();

        this.level = level;
        this.weight = weight;
        this.rank = rank;
        this.factor = factor;
        this.category = category;
        this.code = code;
    }

    /**
     * insert a label at the end of the label list
     */
    public boolean addLabel(String label) {
        return entries.add(label);
    }

    public int getLevel() {
        return level;
    }

    /**
     * Throws IndexOutOfBoundsException until at least one label has been added.
     */
    public String getFirstEntry() {
        return entries.get(0);
    }

    public int getRank() {
        return rank;
    }

    public float getFactor() {
        return factor;
    }

    public TextHolder getCategory() {
        return category;
    }

    public int getCode() {
        return code;
    }
}
