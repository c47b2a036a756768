/*
 * Performs a full row relayout when run: left icons, then text views, then right icons.
 */
package de.talnolor.framework;

class ResetRefreshRunnable implements Runnable {
    final TextIconRow row;

    ResetRefreshRunnable(TextIconRow enclosingInstance) {
        row = enclosingInstance;
    }

    public void run() {
        row.layoutLeftIcons();
        row.layoutTextViews();
        row.layoutRightIcons();
    }

}
