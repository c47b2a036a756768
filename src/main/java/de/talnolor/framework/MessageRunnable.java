/*
 * Applies the row's visibleFlag to its root layout through ViewUtils.setVisible when run.
 */
package de.talnolor.framework;

import de.talnolor.utils.ViewUtils;

class MessageRunnable implements Runnable {
    final TextIconRow row;

    MessageRunnable(TextIconRow enclosingInstance) {
        row = enclosingInstance;
    }

    public void run() {
        ViewUtils.setVisible(row.rootLayout, row.visibleFlag);
    }

}
