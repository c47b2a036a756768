/*
 * Invalidates the view; setPerlColorExpired posts it after rebuilding the expired colour state.
 */
package de.talnolor.ui.view.perl;

class PerlColorExpiredRedrawTask implements Runnable {
    final BasePerlView view;

    PerlColorExpiredRedrawTask(BasePerlView view) {
        this.view = view;
    }

    public void run() {
        this.view.invalidate();
    }
}
