/*
 * Performs the same full relayout as ResetRefreshRunnable: left icons, then text views, then right
 * icons.
 */
package de.talnolor.framework;

class ResetRefreshRunnable2 implements Runnable {
    final TextIconRow row;

    ResetRefreshRunnable2(TextIconRow enclosingInstance) {
        row = enclosingInstance;
    }

    public void run() {
        row.layoutLeftIcons();
        row.layoutTextViews();
        row.layoutRightIcons();
    }

}
