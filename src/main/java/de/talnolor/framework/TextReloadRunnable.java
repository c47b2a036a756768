/*
 * Runs only the row's text-view layout pass when executed, the same as TextRefreshRunnable.
 */
package de.talnolor.framework;

class TextReloadRunnable implements Runnable {
    final TextIconRow row;

    TextReloadRunnable(TextIconRow enclosingInstance) {
        row = enclosingInstance;
    }

    public void run() {
        row.layoutTextViews();
    }

}
