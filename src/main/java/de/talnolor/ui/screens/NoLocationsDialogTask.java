/*
 * Runs on the UI thread to tell the user that no location was found, offering only a way back to
 * the return screen.
 */
package de.talnolor.ui.screens;

import android.app.AlertDialog;

import de.talnolor.android.R;

class NoLocationsDialogTask implements Runnable {
   final LocationLoadTask owner;

   NoLocationsDialogTask(LocationLoadTask owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      // Cancelling and the Back button both go to the return screen, so the empty list is never
      // left open.
      AlertDialog dialog = new AlertDialog.Builder(owner.owner.getContext())
            .setTitle(owner.owner.talnolorContext.getTalnolorApp().getResources().getString(R.string.haf_error_caption))
            .setMessage(R.string.haf_no_locations_nearby)
            .setCancelable(true)
            .setOnCancelListener(new DialogCancelListener(this))
            .setPositiveButton(R.string.haf_back, new BackButtonListener(this))
            .create();

      // Clears the list's empty view before the dialog appears.
      if (owner.owner.emptyView != null) {
         owner.owner.emptyView.removeAllViews();
      }

      dialog.show();
   }
}
