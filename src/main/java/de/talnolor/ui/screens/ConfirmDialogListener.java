/*
 * Turns dialog button clicks and cancellation into StateListener callbacks that carry the dialog's
 * request code.
 */
package de.talnolor.ui.screens;

import android.content.DialogInterface;

import de.talnolor.main.ExtendedStateListener;
import de.talnolor.main.StateListener;

class ConfirmDialogListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

    final ConfirmDialog owner;
    final StateListener callback;
    final int requestCode;

    ConfirmDialogListener(ConfirmDialog owner, final StateListener listener, int requestCode) {
        this.owner = owner;
        this.callback = listener;
        this.requestCode = requestCode;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A listener that also implements ExtendedStateListener gets onReset on cancel; any other
        // listener sees the cancel as a neutral click, which reports false.
        if (callback instanceof ExtendedStateListener) {
            ((ExtendedStateListener) callback).onReset();
        } else {
            onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only BUTTON_POSITIVE yields true; negative, neutral or any other value yields false.
        callback.onStateChanged(which == DialogInterface.BUTTON_POSITIVE, requestCode);
    }
}
