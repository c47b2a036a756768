/*
 * Handles OK in the navigation options dialog: reads each enabled checkbox, saves its state, and
 * reports both states.
 */
package de.talnolor.ui.screens;

import android.content.DialogInterface;

class NavigateOptionsClickListener implements DialogInterface.OnClickListener {
   final NavigateOptionsDialog owner;
   final boolean trainsearchOn;
   final boolean reminderOn;

   NavigateOptionsClickListener(NavigateOptionsDialog owner, boolean trainsearchOn, boolean reminderOn) {
      this.owner = owner;
      this.trainsearchOn = trainsearchOn;
      this.reminderOn = reminderOn;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      boolean isTrainSearchChecked = false;
      // An option that is turned off or has no checkbox is reported as false and its saved value
      // is left alone.
      if (owner.pushCheckBox != null && trainsearchOn) {
         isTrainSearchChecked = owner.pushCheckBox.isChecked();
         // Stored as the text "true" or "false", which readOption in the dialog parses when it is
         // next opened.
         owner.settings.putString("NavigateOptionPush", "" + isTrainSearchChecked);
      }

      boolean isReminderChecked = false;
      if (owner.reminderCheckBox != null && reminderOn) {
         isReminderChecked = owner.reminderCheckBox.isChecked();
         owner.settings.putString("NavigateOptionReminder", "" + isReminderChecked);
      }


      // Without a callback the choices are still saved.
      if (owner.callback != null) {
         owner.callback.onOptionsConfirmed(isTrainSearchChecked, isReminderChecked);
      }
   }
}
