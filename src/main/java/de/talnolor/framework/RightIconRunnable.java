/*
 * Shows the row's right icon with iconResId when the row reports having one, and otherwise hides
 * it with GONE. Nothing happens while the icon view is null.
 */
package de.talnolor.framework;

import android.view.View;

class RightIconRunnable implements Runnable {
    final TextIconRow row;

    RightIconRunnable(TextIconRow enclosingInstance) {
        row = enclosingInstance;
    }

    public void run() {
        if (row.rightIcon != null) {
            if (row.hasRightIcon()) {
                row.rightIcon.setBackgroundResource(row.iconResId);
                row.rightIcon.setVisibility(View.VISIBLE);
            } else
                row.rightIcon.setVisibility(View.GONE);
        }
    }

}
