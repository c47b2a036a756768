/*
 * Posted to the grouped view's time text so that, once layout has given the view a width, the text
 * is cut with a trailing ellipsis to fit the space inside its horizontal padding.
 */
package de.talnolor.ui.stationtable.view;

import android.text.TextUtils;

class EllipsizeTextTask implements Runnable {
    final StationTableEntryGroupedView groupedView;

    EllipsizeTextTask(StationTableEntryGroupedView groupedView) {
        this.groupedView = groupedView;
    }

    public void run() {
        int availWidth =
                groupedView.timeText.getWidth() - groupedView.timeText.getPaddingRight() - groupedView.timeText
                        .getPaddingLeft();

        // Skips an unmeasured view, where width minus padding is 0 or less, and skips empty text.
        if (availWidth > 0 && groupedView.timeText.getText().length() > 0) {
            groupedView.timeText.setText(TextUtils.ellipsize(groupedView.timeText.getText(),
                    groupedView.timeText.getPaint(), availWidth, TextUtils.TruncateAt.END));
        }
    }
}
