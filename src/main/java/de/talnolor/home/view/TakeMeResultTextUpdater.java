package de.talnolor.home.view;

import android.view.View;

/**
 * Runnable for handling the ui-thread part of setting the current location name in HomeModuleTakeMeResultView
 */
class TakeMeResultTextUpdater implements Runnable {
    final TakeMeResultUpdater updater;
    final String text;

    TakeMeResultTextUpdater(TakeMeResultUpdater updater, String text) {
        this.updater = updater;
        this.text = text;
    }

    @Override
    public void run() {
        // Does nothing if the origin view is missing or there is no text; only otherwise is the
        // view made visible.
        if (updater.resultView.originView != null && text != null) {
            updater.resultView.originView.setVisibility(View.VISIBLE);
            updater.resultView.originView.setText(text);
        }
    }
}
