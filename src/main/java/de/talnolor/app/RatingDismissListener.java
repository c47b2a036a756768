/*
 * When the rating dialog is dismissed, lets the owning link's chain post its next link.
 */
package de.talnolor.app;

import android.content.DialogInterface;

class RatingDismissListener implements DialogInterface.OnDismissListener {

    final RatingDialogRunnable dialogOwner;

    RatingDismissListener(RatingDialogRunnable dialogOwner) {
        this.dialogOwner = dialogOwner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialogOwner.continueChain();
    }
}
