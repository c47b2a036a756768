package de.talnolor.ui.history.view;

import android.content.DialogInterface;

/**
 * Cancel button of the rename dialog: closes the dialog and leaves the item as it is.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {

    final HistoryItemView view;

    CancelDialogListener(HistoryItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
