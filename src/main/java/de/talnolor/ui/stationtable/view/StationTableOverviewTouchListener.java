/*
 * Hides the options view when the overview is touched, on any event type including the first down.
 */
package de.talnolor.ui.stationtable.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class StationTableOverviewTouchListener implements View.OnTouchListener
{
    final StationTableOverviewOptions options;

    StationTableOverviewTouchListener(StationTableOverviewOptions options)
    {
        this.options = options;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        options.setVisibility(View.GONE);
        // Returning true consumes every event, so the overview does not handle the touch itself.
        return true;
    }

}
