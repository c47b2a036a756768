/*
 * Stores the inverse of this toggle's state in lineSelected and sets lineButton to that same
 * inverse. onSortToggled fires only when the toggle becomes checked.
 */
package de.talnolor.ui.stationtable.view;

import android.widget.CompoundButton;

class StationTableFourthToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final StationTableOverviewOptions options;

    StationTableFourthToggleListener(StationTableOverviewOptions options)
    {
        this.options = options;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        options.lineSelected = !isChecked;
        options.lineButton.setChecked(!isChecked);
        if (isChecked) {
            options.optionsListener.onSortToggled();
        }
    }
}
