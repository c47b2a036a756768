/*
 * Wraps the ExpandView's updateContent call so it can be posted as a Runnable.
 */
package de.talnolor.ui.view;

class ExpandRunnable implements Runnable {
    final ExpandView view;

    ExpandRunnable(ExpandView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.updateContent();
    }
}
