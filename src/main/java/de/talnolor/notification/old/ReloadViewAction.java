/*
 * Runnable handed to PushSubscriptionScreen that shows the detail page again, with the page itself
 * as the second navigator argument.
 */
package de.talnolor.notification.old;

class ReloadViewAction
    implements Runnable
{
    final PushNotificationDetailView owner;

    ReloadViewAction(PushNotificationDetailView view) {
        owner = view;
    }
    @Override
    public void run() {
        owner.talnolorContext.getNavigator().showView(owner, owner, 9);
    }
}
