package de.talnolor.ui.adapter;

/**
 * Interface um Element-Inhalte neu einzulesen
 *
 */
public interface Refreshable {

    void updateSummary();

    /**
     * In SelectionItem, refresh loads the stored value and then calls updateSummary.
     */
    void refresh();

    boolean isClickable();
}
