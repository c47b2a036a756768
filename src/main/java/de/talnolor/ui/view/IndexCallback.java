package de.talnolor.ui.view;

/**
 * Simple callback with index
 */
public interface IndexCallback {

    /**
     * New item has been selected.
     *
     * @param position The selected position.
     */
    void onIndexSelected(int position);
}
