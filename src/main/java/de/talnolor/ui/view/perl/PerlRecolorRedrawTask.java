/*
 * Invalidates the view; setRecolorPercentage posts it only when the percentage changes.
 */
package de.talnolor.ui.view.perl;

class PerlRecolorRedrawTask implements Runnable {
    final BasePerlView view;

    PerlRecolorRedrawTask(BasePerlView view) {
        this.view = view;
    }

    public void run() {
        this.view.invalidate();
    }
}
