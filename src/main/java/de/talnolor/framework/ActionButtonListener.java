/*
 * Click handler for the secondary button of a ProgressWaitDialog; it marks the result as negative
 * and then cancels the running dialog.
 */
package de.talnolor.framework;

import android.content.DialogInterface;
import android.view.View;

class ActionButtonListener implements View.OnClickListener {

    final ProgressDialogBuilder builder;

    ActionButtonListener(ProgressDialogBuilder progressDialogBuilder) {
        this.builder = progressDialogBuilder;
    }

    @Override
    public void onClick(View v) {
        // resultCode must be set before onCommand so that, once the worker stops,
        // ProgressWaitDialog.run calls the button's clickListener instead of the valueListener.
        this.builder.owner.resultCode = DialogInterface.BUTTON_NEGATIVE;
        this.builder.owner.onCommand(this.builder.owner.cancelCommand, this.builder.owner);
    }
}
