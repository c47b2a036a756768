/*
 * Dialog click handler that re-shows a screen at level 9: normally the screen on top of the
 * current stack, but the map screen when the test flag is on and that stack is empty.
 */
package de.talnolor.app;

import android.content.DialogInterface;

import de.talnolor.utils.AppUtils;

/* package */class BackButtonListener implements DialogInterface.OnClickListener {

    private final TalnolorBaseApp app;

    /* package */BackButtonListener(TalnolorBaseApp app) {
        this.app = app;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (AppUtils.testEnabled && app.screenStacks.get(app.currentStackName).empty()) {
            app.showScreenAtLevel(app.mapScreen, null, 9);
        } else {
            app.showScreenAtLevel(app.screenStacks.get(app.currentStackName).peek(), null, 9);
        }
    }
}
