/*
 * Click handler for the primary back button of a ProgressWaitDialog; it marks the result as
 * positive and then cancels the running dialog.
 */
package de.talnolor.framework;

import android.content.DialogInterface;
import android.view.View;

class BackButtonListener implements View.OnClickListener {
    final ProgressDialogBuilder builder;

    BackButtonListener(ProgressDialogBuilder progressDialogBuilder) {
        this.builder = progressDialogBuilder;
    }

    @Override
    public void onClick(View v) {
        // With BUTTON_POSITIVE, ProgressWaitDialog.run reports the cancel through valueListener
        // rather than through the secondary clickListener.
        this.builder.owner.resultCode = DialogInterface.BUTTON_POSITIVE;
        this.builder.owner.onCommand(this.builder.owner.cancelCommand, this.builder.owner);
    }
}
