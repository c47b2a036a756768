/*
 * When an entry becomes checked, asks the subscription list to collapse the other entries;
 * unchecking an entry triggers nothing.
 */
package de.talnolor.ui.notification.viewmodel;

class SubscriptionToggleHandler implements SubscriptionToggleListener {

    final SubscriptionList list;

    SubscriptionToggleHandler(SubscriptionList list) {
        this.list = list;
    }

    @Override
    public void onEntryChecked(SubscriptionEntry changedEntry, boolean isChecked) {
        if (isChecked) {
            list.collapseOthers(changedEntry);
        }
    }

}
