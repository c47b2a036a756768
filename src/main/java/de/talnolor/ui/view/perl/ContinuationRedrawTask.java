/*
 * Invalidates the view; setContinuation posts it after updating the continuation state.
 */
package de.talnolor.ui.view.perl;

class ContinuationRedrawTask implements Runnable {
    final BasePerlView view;

    ContinuationRedrawTask(BasePerlView view) {
        this.view = view;
    }

    public void run() {
        this.view.invalidate();
    }
}
