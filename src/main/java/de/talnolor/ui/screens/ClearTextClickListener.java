/*
 * Clears the line filter input field; the filter object only takes up the text when the screen's
 * command is handled.
 */
package de.talnolor.ui.screens;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {

    final LineFilterScreen<?> screen;

    ClearTextClickListener(LineFilterScreen<?> screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.filterInput.setText(null);
    }

}
