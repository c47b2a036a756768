/*
 * Re-lays out the row's text views and then its right icons, leaving the left icons alone.
 */
package de.talnolor.framework;

class RefreshRunnable implements Runnable {
    final TextIconRow row;

    RefreshRunnable(TextIconRow enclosingInstance) {
        row = enclosingInstance;
    }

    public void run() {
        row.layoutTextViews();
        row.layoutRightIcons();

    }

}
