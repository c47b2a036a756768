/*
 * Button-click handler that dismisses the clicked dialog first and then runs the stored Runnable
 * in the same call, whichever button fired it.
 */
package de.talnolor.ui.takemethere.viewmodel;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and runs the given action afterwards.
 */
class DialogDismissListener implements DialogInterface.OnClickListener {

    final MapTakeMeThereItemEditModel model;
    final Runnable action;


    DialogDismissListener(final MapTakeMeThereItemEditModel model, final Runnable action) {
        this.model = model;
        this.action = action;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        action.run();
    }

}
