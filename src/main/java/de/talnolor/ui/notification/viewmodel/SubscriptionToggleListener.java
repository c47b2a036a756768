/*
 * Callback fired when a subscription entry's checked state changes.
 */
package de.talnolor.ui.notification.viewmodel;

interface SubscriptionToggleListener {

    void onEntryChecked(SubscriptionEntry changedEntry, boolean isChecked);

}
