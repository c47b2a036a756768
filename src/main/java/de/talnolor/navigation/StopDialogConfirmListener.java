/*
 * Positive-button handler for the stop dialog: it dismisses the dialog first, then reports the
 * confirmation to the given listener.
 */
package de.talnolor.navigation;

import android.content.DialogInterface;

final class StopDialogConfirmListener implements DialogInterface.OnClickListener {
    final NavigationActionListener navigation;

    StopDialogConfirmListener(NavigationActionListener navigation) {
        this.navigation = navigation;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        navigation.onConfirm();
    }
}
