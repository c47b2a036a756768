/*
 * Applies a row's background resource to its layout when run; a null layout or a zero id leaves it
 * unchanged.
 */
package de.talnolor.framework;

class BackgroundRunnable implements Runnable {
    final TextIconRow row;

    BackgroundRunnable(TextIconRow enclosingInstance) {
        row = enclosingInstance;
    }

    public void run() {
        if (row.rowLayout != null && row.backgroundResId != 0)
            row.rowLayout.setBackgroundResource(row.backgroundResId);
    }

}
