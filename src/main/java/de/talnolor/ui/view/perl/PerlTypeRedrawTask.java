/*
 * Invalidates the view; setPerlType posts it after the type hook runs.
 */
package de.talnolor.ui.view.perl;

class PerlTypeRedrawTask implements Runnable {
    final BasePerlView view;

    PerlTypeRedrawTask(BasePerlView view) {
        this.view = view;
    }

    public void run() {
        this.view.invalidate();
    }
}
