/*
 * Forwards the suggestion adapter's state changes to the location search screen, which shows its
 * progress bar only while the state equals 2; arrow clicks and ready results are ignored.
 */
package de.talnolor.ui.screens;

import de.talnolor.android.LocationSearchListener;

class InputModeListener implements LocationSearchListener {
    final LocationSearchScreen screen;

    InputModeListener(LocationSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onArrowClick(int position) {
    }

    @Override
    public void onStateChanged(int state) {
        this.screen.setProgressVisible(state == 2);
    }

    @Override
    public void onResultsReady() {
    }
}
