/*
 * Passes a dialog's back key to its BaseDialogFragment owner. Only the key release is forwarded,
 * and handleBackKey's result decides whether the dialog consumes the key.
 */
package de.talnolor.framework;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final BaseDialogFragment owner;

    BackKeyListener(BaseDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            return owner.handleBackKey();
        }
        return false;
    }
}
