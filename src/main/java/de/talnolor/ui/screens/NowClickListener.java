package de.talnolor.ui.screens;

import android.view.View;

import de.talnolor.data.DateTime;

/**
 * Listens for clicks on the "now" button.
 */
class NowClickListener implements View.OnClickListener {
    /**
     * The enclosing dialog.
     */
    final TimePickerDialogFragment owner;

    /**
     * Creates a new {@code NowClickListener} object.
     *
     * @param owner the enclosing dialog.
     */
    NowClickListener(TimePickerDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View btn) {
        // Resets to the current time; departure mode is kept and the picker is refreshed.
        owner.time = new DateTime();
        owner.updateTime();
    }

}
