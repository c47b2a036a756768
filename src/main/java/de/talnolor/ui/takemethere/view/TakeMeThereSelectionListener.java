package de.talnolor.ui.takemethere.view;

import android.view.View;

import de.talnolor.data.Location2;

/**
 * Callback interface for TakeMeThere views.
 */
public interface TakeMeThereSelectionListener {

    /**
     * Callback that is called if an item is selected.
     *
     * @param view     The view selected.
     * @param location Associated Location.
     * @param name     Associated Name.
     */
    void onItemSelected(View view, Location2 location, String name);

}
