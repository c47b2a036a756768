/*
 * Run on the UI thread by setProgressVisible, it shows or hides the search screen's progress bar
 * through ViewUtils, so callers do not change the bar themselves.
 */
package de.talnolor.ui.screens;

import de.talnolor.utils.ViewUtils;

class ProgressVisibilityTask implements Runnable {
    final LocationSearchScreen screen;
    final boolean visible;

    ProgressVisibilityTask(LocationSearchScreen screen, boolean visible) {
        this.screen = screen;
        this.visible = visible;
    }

    @Override
    public void run() {
        ViewUtils.setVisible(this.screen.progressBar, this.visible);
    }
}
