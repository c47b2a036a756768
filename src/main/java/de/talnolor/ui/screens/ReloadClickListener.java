/*
 * Any click asks the fragment's controller to show the map; used by the map button and the quick
 * action map entry.
 */
package de.talnolor.ui.screens;

import android.view.View;

/**
 * Internal click listener that shows the map
 */
class ReloadClickListener implements View.OnClickListener {
    final JourneyDetailsFragment fragment;

    ReloadClickListener(JourneyDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.updateController.showMap();
    }
}
