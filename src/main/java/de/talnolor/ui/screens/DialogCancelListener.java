/*
 * Treats cancelling the no-locations dialog like pressing Back, so the location list screen
 * returns to its return screen.
 */
package de.talnolor.ui.screens;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
   final NoLocationsDialogTask owner;

   DialogCancelListener(NoLocationsDialogTask owner) {
      this.owner = owner;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      owner.owner.owner.onValueChanged(1);
   }
}
