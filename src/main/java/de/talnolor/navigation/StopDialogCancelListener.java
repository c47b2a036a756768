/*
 * Negative-button handler for the stop dialog: it dismisses the dialog first, then reports the
 * cancel to the given listener.
 */
package de.talnolor.navigation;

import android.content.DialogInterface;

final class StopDialogCancelListener implements DialogInterface.OnClickListener {
    final NavigationActionListener navigation;

    StopDialogCancelListener(NavigationActionListener navigation) {
        this.navigation = navigation;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        navigation.onCancel();
    }
}
