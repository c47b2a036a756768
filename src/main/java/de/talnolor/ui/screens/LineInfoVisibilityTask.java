/*
 * Switches between the message list and the loading view on the UI thread. While loading, the list
 * is invisible and the loading view shows in progress mode; afterwards it is the reverse. The null
 * checks let it run before onCreateView has bound either view.
 */
package de.talnolor.ui.screens;

import android.view.View;

class LineInfoVisibilityTask implements Runnable {
    final LineInfoScreen screen;
    final boolean loading;

    LineInfoVisibilityTask(LineInfoScreen screen, boolean loading) {
        this.screen = screen;
        this.loading = loading;
    }

    @Override
    public void run() {
        if (this.screen.messageList != null) {
            this.screen.messageList.setVisibility(this.loading ? View.INVISIBLE : View.VISIBLE);
        }
        if (this.screen.loadingView != null) {
            this.screen.loadingView.setVisibility(this.loading ? View.VISIBLE : View.INVISIBLE);
            this.screen.loadingView.setProgressMode(this.loading);
        }
    }
}
