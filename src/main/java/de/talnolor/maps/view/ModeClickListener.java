package de.talnolor.maps.view;

import android.view.View;

/**
 * Opens the mode selection dialog of the button.
 */
class ModeClickListener implements View.OnClickListener {
    final ModeImageButton button;

    ModeClickListener(ModeImageButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        button.showModeDialog();
    }
}
