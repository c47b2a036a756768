/*
 * Receives the result of the live map hint confirm dialog. Only an unsuccessful state change makes
 * LiveMapHintDialog store its don't-show-again flag, and resets are ignored.
 */
package de.talnolor.maps.screen;

import de.talnolor.main.ExtendedStateListener;

class HintDialogCallback implements ExtendedStateListener {
    final LiveMapHintDialog hint;

    HintDialogCallback(LiveMapHintDialog hint) {
        this.hint = hint;
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onStateChanged(boolean success, int result) {
        if (!success) {
            hint.saveDontShowAgain();
        }
    }
}
