/*
 * Starts a sync of all push subscriptions and hands out a swipe-refresh listener tied to this
 * instance. Each refresh cancels the previous requester, creates a new one and passes a
 * PushCenterCallback for this object to SyncPushTask.syncAll.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

import de.talnolor.net.HttpRequester;
import de.talnolor.net.RequesterFactory;
import de.talnolor.notification.task.SyncPushTask;
import de.talnolor.proguard.KeepViewModel;

@KeepViewModel
public class PushCenterMain {

    private Context context;
    ProgressView listener;
    private PushCenterRefreshListener refreshListener;
    private HttpRequester loader;

    public PushCenterMain(Context context, ProgressView listener) {
        this.context = context;
        this.listener = listener;
        this.refreshListener = new PushCenterRefreshListener(this);
    }

    public void refresh() {
        // Only the newest requester is kept, so an earlier one still in flight is cancelled before
        // it is replaced.
        if (loader != null) {
            loader.cancel();
        }
        loader = RequesterFactory.create(context);
        new SyncPushTask(context, loader).syncAll(new PushCenterCallback(this));
    }

    public SwipeRefreshLayout.OnRefreshListener getOnRefreshListener() {
        return refreshListener;
    }
}
