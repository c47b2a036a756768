package de.talnolor.maps.view;

import android.content.DialogInterface;

/**
 * Applies the mode picked in the mode selection dialog and closes it.
 */
class ModeDialogClickListener implements DialogInterface.OnClickListener {
    final ModeImageButton button;

    ModeDialogClickListener(ModeImageButton button) {
        this.button = button;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which >= 0 && which < button.modeList.getModes().size()) {
            button.modeCallback.setMapMode(button.modeList.getModes().get(which));
        }
        dialog.dismiss();
    }
}
