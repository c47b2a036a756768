/*
 * Invalidates the view; setPerlColorNormal posts it after rebuilding the normal colour state.
 */
package de.talnolor.ui.view.perl;

class PerlColorNormalRedrawTask implements Runnable {
    final BasePerlView view;

    PerlColorNormalRedrawTask(BasePerlView view) {
        this.view = view;
    }

    public void run() {
        this.view.invalidate();
    }
}
