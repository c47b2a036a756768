/*
 * Close-button handler that records a tutorial-closed tracking event and then dismisses the
 * tutorial dialog.
 */
package de.talnolor.ui.screens;

import android.view.View;

import de.talnolor.tracking.TrackingManager;

class TutorialCloseListener implements View.OnClickListener {
    final TutorialDialog dialog;

    TutorialCloseListener(TutorialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        TrackingManager.sendEvent("tutorial-closed");
        dialog.dismiss();
    }
}
