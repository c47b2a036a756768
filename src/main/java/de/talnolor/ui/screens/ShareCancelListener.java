package de.talnolor.ui.screens;

import android.content.DialogInterface;

/**
 * Listens for clicks on the "cancel" button.
 */
class ShareCancelListener implements DialogInterface.OnClickListener {
    /**
     * The enclosing dialog.
     */
    final ShareDialog owner;

    /**
     * Creates a new {@code ShareCancelListener}
     * object.
     *
     * @param owner the enclosing dialog.
     */
    ShareCancelListener(ShareDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int buttonId) {
        // Only closes the dialog; no export job is started here.
        owner.dismissDialog();
    }

}
