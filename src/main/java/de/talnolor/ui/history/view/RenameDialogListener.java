/*
 * A dialog click listener that stores the text field's content as the history item's key,
 * whichever button was pressed.
 */
package de.talnolor.ui.history.view;

import android.content.DialogInterface;

import de.talnolor.framework.ClearableEditText;

class RenameDialogListener implements DialogInterface.OnClickListener {
    final HistoryItemView view;
    final ClearableEditText input;

    RenameDialogListener(HistoryItemView view, ClearableEditText text) {
        this.view = view;
        input = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String s = input.getText();
        // Null and empty text both become a null key, so an emptied field stores null.
        view.historyItem.setKey(s == null || s.isEmpty() ? null : s);
    }
}
