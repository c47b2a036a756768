/*
 * Receives the choices made in the navigation options dialog.
 */
package de.talnolor.ui.screens;

public interface NavigateOptionsCallback {
   void onOptionsConfirmed(boolean isTrainSearchChecked, boolean isReminderChecked);
}
