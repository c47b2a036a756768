/*
 * Dialog button handler that ignores which button was pressed and shows the time picker's parent
 * fragment again.
 */
package de.talnolor.ui.screens;

import android.content.DialogInterface;

class NavigateClickListener implements DialogInterface.OnClickListener {

    final TimePickerDialogFragment parent;

    NavigateClickListener(TimePickerDialogFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.talnolorContext.getTalnolorApp().showView(parent.parentFragment, parent.parentFragment, 9);
    }
}
