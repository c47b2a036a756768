/*
 * Runs only the row's text-view layout pass when executed.
 */
package de.talnolor.framework;

class TextRefreshRunnable implements Runnable {
    final TextIconRow row;

    TextRefreshRunnable(TextIconRow enclosingInstance) {
        row = enclosingInstance;
    }

    public void run() {
        row.layoutTextViews();
    }

}
