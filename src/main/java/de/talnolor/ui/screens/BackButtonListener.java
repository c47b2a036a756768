/*
 * Handles the Back button of the no-locations dialog by asking the location list screen, two
 * owners up, to show its return screen.
 */
package de.talnolor.ui.screens;

import android.content.DialogInterface;

class BackButtonListener implements DialogInterface.OnClickListener {
   final NoLocationsDialogTask owner;

   BackButtonListener(NoLocationsDialogTask owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Mode 1 makes LocationListScreen show its return screen.
      owner.owner.owner.onValueChanged(1);
   }
}
