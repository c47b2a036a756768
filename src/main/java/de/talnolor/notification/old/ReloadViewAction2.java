/*
 * Reshows the owning detail page in the same way as ReloadViewAction;
 * ConnectionPushSubscriptionScreen receives this one.
 */
package de.talnolor.notification.old;

class ReloadViewAction2
    implements Runnable
{
    final PushNotificationDetailView owner;

    ReloadViewAction2(PushNotificationDetailView view)
    {
        owner = view;
    }
    @Override
    public void run()
    {
        owner.talnolorContext.getNavigator().showView(owner, owner, 9);
    }
}
