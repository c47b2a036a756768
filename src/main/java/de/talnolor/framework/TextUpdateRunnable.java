/*
 * Copies the row's first secondary text into its secondary view. That view is either a TextView or
 * a LinearLayout whose first child is the TextView.
 */
package de.talnolor.framework;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class TextUpdateRunnable implements Runnable {
    final TextIconRow row;

    TextUpdateRunnable(TextIconRow enclosingInstance) {
        row = enclosingInstance;
    }

    public void run() {
        // Nothing happens until both the texts and the view exist.
        if (row.secondaryTexts != null && row.secondaryView != null) {
            if (row.secondaryView instanceof TextView) {
                ((TextView) row.secondaryView).setText(row.secondaryTexts[0]);
            } else if (row.secondaryView instanceof LinearLayout) {
                ((TextView) ((LinearLayout) row.secondaryView).getChildAt(0)).setText(row.secondaryTexts[0]);
            }
            // An empty first text hides the view with GONE, so it takes no space. The layout
            // request makes the row re-measure for the new text.
            row.secondaryView.setVisibility(row.secondaryTexts[0].length() > 0 ? View.VISIBLE : View.GONE);
            row.secondaryView.requestLayout();
        }
    }

}
