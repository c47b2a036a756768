/*
 * Handles key events on the location search dialog. Only the release of the back key goes to the
 * screen's handleBackKey, whose result decides whether the event is consumed; every other key, and
 * the back key press itself, returns false.
 */
package de.talnolor.ui.screens;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LocationSearchKeyListener implements DialogInterface.OnKeyListener {
    final LocationSearchScreen screen;

    LocationSearchKeyListener(LocationSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP ? this.screen.handleBackKey() : false;
    }
}
