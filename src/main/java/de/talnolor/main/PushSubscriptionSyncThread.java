package de.talnolor.main;

import de.talnolor.net.RequesterFactory;
import de.talnolor.notification.task.SyncPushTask;
import de.talnolor.notification.storage.PushStore;

import java.util.Vector;

/**
 * Synchronizes locally saved push subscriptions with the server, only if there is at least one
 * saved subscription.
 */
class PushSubscriptionSyncThread extends Thread {

    final TalnolorApp app;

    PushSubscriptionSyncThread(TalnolorApp app) {
        super();
        this.app = app;
    }

    /**
     * Performs the subscription synchronization if necessary
     */
    @Override
    public void run() {
        // At most one syncAll is started per run. Ids whose stored subscription has no entries are
        // skipped, and if all are empty nothing is sent.
        Vector<String> ids = PushStore.getIds(app.getContext());
        for (int i=0; i < ids.size(); i++) {
            if (PushStore.loadSubscription(app.getContext(), ids.elementAt(i)).getLabelCount() > 0) {
                // one non-empty stored entry is enough to start the synchronization
                new SyncPushTask(app.getContext(), RequesterFactory.create(app.getContext()))
                        .syncAll(new PushSyncListener(this));
                return;
            }
        }
    }

}
