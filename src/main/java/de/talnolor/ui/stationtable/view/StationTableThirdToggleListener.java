/*
 * Stores this toggle's checked state in lineSelected and sets chronoButton to the opposite state.
 * onFilterToggled fires only when the toggle becomes checked.
 */
package de.talnolor.ui.stationtable.view;

import android.widget.CompoundButton;

class StationTableThirdToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final StationTableOverviewOptions options;

    StationTableThirdToggleListener(StationTableOverviewOptions options)
    {
        this.options = options;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        options.lineSelected = isChecked;
        options.chronoButton.setChecked(!isChecked);
        if (isChecked) {
            options.optionsListener.onFilterToggled();
        }
    }

}
