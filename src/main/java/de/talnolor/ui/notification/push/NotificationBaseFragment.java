/*
 * Base for the push-center pages. It keeps the parent fragment, installs a BaseFrameworkHelper as
 * item listener and creates a Handler on the main looper. Each public show, hide, toggle, remove
 * and rename method only posts a task object built with this fragment to that handler, so the work
 * runs later on the main thread. Subclasses reuse the same handler for their own dialogs and
 * refresh updates.
 */
package de.talnolor.ui.notification.push;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionInfo;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.notification.alert.AlertConfig;
import de.talnolor.utils.BaseFrameworkHelper;

public abstract class NotificationBaseFragment extends BaseDialogFragment {
    AlertDialog currentDialog;
    protected Handler handler;
    protected BaseDialogFragment parentFragment;

    /**
     * Reloads the page's list; pages with a list override it.
     */
    void refresh() {
    }

    void postRefreshTask() {
        // Queues a RefreshTask built with this fragment on the main-thread handler instead of
        // running anything inline.
        this.handler.post(new RefreshTask(this));
    }

    public NotificationBaseFragment(AppContextProvider talnolorContext, BaseDialogFragment parentHandler) {
        super(talnolorContext);
        this.parentFragment = parentHandler;
        // parentFragment must be assigned first because the helper is built with it.
        setItemListener(new BaseFrameworkHelper(this.talnolorContext, this, this.parentFragment));
        // Every posting method uses this handler, so none of them can run before construction
        // ends.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void showError(String message) {
        this.handler.post(new ShowToastTask(this, message));
    }

    public void showPushDetails(ConnectionInfo pushSubscription) {
        this.handler.post(new SendEntryRequestTask(this, pushSubscription));
    }

    public void showConnectionDetails(ConnectionInfo pushSubscription, JourneyRequest request) {
        this.handler.post(new SendRouteTask(this, pushSubscription, request));
    }

    public void showLoadedConnections(Connection c, ConnectionList list) {
        this.handler.post(new SendConnectionTask(this, c, list));
    }

    public void showLoading(DialogInterface.OnCancelListener onCancelListener) {
        this.handler.post(new ShowLoadingDialogTask(this, onCancelListener));
    }

    public void showLoading(String tripID, DialogInterface.OnCancelListener onCancelListener) {
        // This overload takes a trip ID and posts a ShowMessageDialogTask, not a
        // ShowLoadingDialogTask.
        this.handler.post(new ShowMessageDialogTask(this, tripID, onCancelListener));
    }

    public void hideLoading() {
        this.handler.post(new DismissDialogTask(this));
    }

    public void toggleJourneyPush(ConnectionInfo pushSubscription) {
        this.handler.post(new SendJourneyPushRequestTask(this, pushSubscription));
    }

    public void toggleIntervalPush(ConnectionInfo pushSubscription) {
        this.handler.post(new SendPushRequestTask(this, pushSubscription));
    }

    public void toggleSinglePush(ConnectionInfo pushSubscription) {
        this.handler.post(new SendPushMessageRequestTask(this, pushSubscription));
    }

    public void toggleRegionPush(ConnectionInfo pushSubscription) {
        // Unlike the other toggles, this one passes no subscription to its task.
        this.handler.post(new NoOpTask(this));
    }

    public void removeReminder(AlertConfig alert) {
        this.handler.post(new SubscriptionRequestTask(this, alert));
    }

    public void renameAbo(String id) {
        this.handler.post(new MessageRequestTask(this, id));
    }
}
