/*
 * Toggles whether the screen's map is interactive.
 */
package de.talnolor.maps.view;

import android.view.View;

class LiveMapButtonClickListener implements View.OnClickListener {

    final LiveMapButton button;

    LiveMapButtonClickListener(LiveMapButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        button.screen.setInteractive(!button.screen.isMapInteractive());
        // Runs after the toggle so the button's visibility matches the new mode.
        button.updateVisibility();
    }

}
