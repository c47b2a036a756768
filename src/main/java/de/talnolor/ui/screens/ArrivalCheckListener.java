package de.talnolor.ui.screens;

import android.widget.Button;
import android.widget.CompoundButton;

/**
 * Listens to clicks on the "arrival" check.
 */
class ArrivalCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The enclosing dialog.
     */
    final ShareDialog owner;

    /**
     * The SMS button.
     */
    final Button smsButton;

    /**
     * The calendar event button.
     */
    final Button calendarButton;

    /**
     * Creates a new {@code ArrivalCheckListener} object.
     *
     * @param owner          the enclosing dialog.
     * @param calendarButton the calendar button.
     * @param smsButton      the SMS button.
     */
    ArrivalCheckListener(ShareDialog owner, Button calendarButton, Button smsButton) {
        this.owner = owner;
        this.calendarButton = calendarButton;
        this.smsButton = smsButton;
    }

    @Override
    public void onCheckedChanged(CompoundButton cbArrival, boolean isChecked) {
        // asArrival is stored first, since the name visibility and the button states below all
        // read it.
        owner.asArrival = isChecked;
        owner.updateNameVisibility(owner.asArrival);
        // The calendar and SMS exports take no arrival mode, so they are disabled while it is
        // checked.
        calendarButton.setEnabled(!owner.asArrival);
        smsButton.setEnabled(!owner.asArrival);
    }

}
