/*
 * Click handler for the options screen's save button; it stores the edited options and then
 * returns to the parent screen.
 */
package de.talnolor.ui.stationtable.screens;

import android.view.View;

class OptionsAcceptListener implements View.OnClickListener {

    final StationTableOptionsScreen screen;

    OptionsAcceptListener(StationTableOptionsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Saving first means the parent already holds the new options when it is shown again.
        screen.saveOptions();
        screen.finishWithResult();
    }
}
