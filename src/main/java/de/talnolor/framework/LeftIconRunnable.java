/*
 * Shows the row's left icon with its stored resource when the row reports having one, and
 * otherwise hides it with GONE. Nothing happens while the icon view is null.
 */
package de.talnolor.framework;

import android.view.View;

class LeftIconRunnable implements Runnable {
    final TextIconRow row;

    LeftIconRunnable(TextIconRow enclosingInstance) {
        row = enclosingInstance;
    }

    public void run() {
        if (row.leftIcon != null) {
            if (row.hasLeftIcon()) {
                row.leftIcon.setBackgroundResource(row.leftIconResId);
                row.leftIcon.setVisibility(View.VISIBLE);
            } else
                row.leftIcon.setVisibility(View.GONE);
        }
    }

}
