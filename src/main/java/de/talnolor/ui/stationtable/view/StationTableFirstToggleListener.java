/*
 * Links the countdown toggle to the times toggle. Its checked state is stored in countdownSelected
 * and the opposite state goes to timesButton. onOptionsShown is called only when the toggle
 * becomes checked.
 */
package de.talnolor.ui.stationtable.view;

import android.widget.CompoundButton;

class StationTableFirstToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final StationTableOverviewOptions options;

    StationTableFirstToggleListener(StationTableOverviewOptions options)
    {
        this.options = options;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        options.countdownSelected = isChecked;
        options.timesButton.setChecked(!isChecked);
        if (isChecked) {
            options.optionsListener.onOptionsShown();
        }
    }

}
