package de.talnolor.ui.screens;

import android.view.View;

/**
 * Listener to react on click events and change the option according to the status of the check box.
 */
class OptionCheckListener implements View.OnClickListener {
    final DateTimePickerDialog owner;

    OptionCheckListener(DateTimePickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Reads the box after the click has toggled it, so optionChecked always matches the state
        // the user now sees.
        owner.departure = owner.departureRadio.isChecked(); // let the local check flag follow the user action
    }
}
