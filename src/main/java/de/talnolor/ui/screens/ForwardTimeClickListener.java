package de.talnolor.ui.screens;

import android.view.View;

import de.talnolor.data.DateTime;

/**
 * Listens for clicks on the "now plus 15 minutes" button.
 */
class ForwardTimeClickListener implements View.OnClickListener {
    /**
     * The enclosing dialog.
     */
    final TimePickerDialogFragment owner;

    /**
     * Creates a new {@code ForwardTimeClickListener} object.
     *
     * @param owner the owning dialog.
     */
    ForwardTimeClickListener(TimePickerDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View btn) {
        owner.time = new DateTime();
        // 900000 ms is 15 minutes, counted from now rather than from the selected time: now 10:50
        // gives 11:05.
        owner.time.setMillis(owner.time.getMillis() + 900000L);
        owner.updateTime();
    }

}
