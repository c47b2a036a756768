/*
 * Links the times toggle to the countdown toggle. The inverse of its checked state goes to
 * countdownSelected and to countdownButton. onOptionsHidden is called only when the toggle becomes
 * checked.
 */
package de.talnolor.ui.stationtable.view;

import android.widget.CompoundButton;

class StationTableSecondToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final StationTableOverviewOptions options;

    StationTableSecondToggleListener(StationTableOverviewOptions options)
    {
        this.options = options;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        options.countdownSelected = !isChecked;
        options.countdownButton.setChecked(!isChecked);
        if (isChecked) {
            options.optionsListener.onOptionsHidden();
        }
    }

}
