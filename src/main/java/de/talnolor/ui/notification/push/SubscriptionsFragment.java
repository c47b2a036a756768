/*
 * Shows the user's subscriptions page through a SubscriptionList model bound to the inflated
 * layout. The model is reloaded and starts listening both when the page becomes visible and when
 * it is resumed, and it stops on hide or pause. Delete confirmations and refresh state are posted
 * to the inherited main-thread handler as runnables that read this fragment's package-visible
 * binding and subscriptionList.
 */
package de.talnolor.ui.notification.push;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.android.databinding.HafScreenSubscriptionsBinding;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.ConnectionInfo;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.notification.alert.AlertConfig;
import de.talnolor.ui.notification.viewmodel.SubscriptionList;
import de.talnolor.ui.notification.viewmodel.SubscriptionView;

public class SubscriptionsFragment extends NotificationBaseFragment implements SubscriptionView {
    /**
     * Null until onCreateView runs, so a task posted by showRefreshing needs the view to exist
     * first.
     */
    HafScreenSubscriptionsBinding binding;
    SubscriptionList subscriptionList;

    public SubscriptionsFragment(AppContextProvider talnolorContext, BaseDialogFragment parentHandler, SwipeRefreshLayout.OnRefreshListener refreshListener) {
        super(talnolorContext, parentHandler);
        this.subscriptionList = new SubscriptionList(getContext(), this, refreshListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haf_screen_subscriptions, container, false);
        this.binding = HafScreenSubscriptionsBinding.bind(view);
        this.binding.setModel(this.subscriptionList);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A page that becomes visible reloads and listens, while a hidden page only stops;
        // messages are not marked read here.
        if (isVisibleToUser) {
            this.subscriptionList.update();
            this.subscriptionList.startListenForUpdates();
            return;
        }
        this.subscriptionList.stopListenForUpdates();
    }

    @Override
    public void markResumed() {
        super.markResumed();
        // Repeats the start steps used on becoming visible, so a page that is both shown and
        // resumed may call update twice.
        this.subscriptionList.update();
        this.subscriptionList.startListenForUpdates();
    }

    @Override
    public void markPaused() {
        super.markPaused();
        this.subscriptionList.stopListenForUpdates();
    }

    public void refresh() {
        this.subscriptionList.update();
    }

    public void showConnection(String title, ConnectionInfo pushSubscription) {
        this.subscriptionList.showConnection(title, pushSubscription);
    }

    @Override
    public void confirmAboDelete(String title, String subscriptionID) {
        // The dialog is built on the main thread through the handler, and its OK button deletes by
        // subscriptionID via DeleteAboClickListener.
        this.handler.post(new DeleteAboDialogRunnable(this, title, subscriptionID));
    }

    @Override
    public void confirmReminderDelete(String title, AlertConfig reminder) {
        this.handler.post(new DeleteReminderDialogRunnable(this, title, reminder));
    }

    public void showRefreshing(boolean newState) {
        this.handler.post(new SubscriptionRefreshRunnable(this, newState));
    }
}
