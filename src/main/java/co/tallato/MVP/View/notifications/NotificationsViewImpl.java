/*
 * Mosby fragment that lists notifications. onViewCreated binds views, records analytics, creates
 * the loading dialog, and attaches a vertical RecyclerView with a fresh
 * NotificationRecViewAdapter. On each resume it sets the toolbar title and registers a
 * connectivity listener with MasterActivity, which is removed in onPause. Each online event calls
 * presenter.loadNotifications, and each offline event shows MasterActivity's no-connection dialog.
 * The adapter, the progress dialog and the last connectivity value are static, so they are shared
 * across instances and replaced whenever a new view is created.
 */
package co.tallato.MVP.View.notifications;

import android.app.ProgressDialog;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.tallato.App;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.Presenter.notifications.NotificationsPresenter;
import co.tallato.MVP.Presenter.notifications.NotificationsPresenterImpl;
import co.tallato.MVP.View.notifications.rec_view.NotificationRecViewAdapter;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.Notification;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import java.util.ArrayList;

public class NotificationsViewImpl extends MvpFragment<NotificationsPresenter> implements NotificationsView {

    private static final String TAG = NotificationsViewImpl.class.getSimpleName();
    @Bind(R.id.notificationsRecyclerView)
    RecyclerView notificationsRecyclerView;
    @Bind(R.id.noNotificationsView)
    LinearLayout noNotificationsView;
    /**
     * Static and replaced in every initRecyclerView, so setNotifications always feeds the adapter
     * built by the most recent onViewCreated.
     */
    private static NotificationRecViewAdapter adapter;
    /**
     * Public and static. It is null until initProgressDialog runs, so show and hide calls are only
     * valid after onViewCreated.
     */
    public static ProgressDialog loadingNotification;
    /**
     * Null until the first connectivity callback, then it holds the latest Connectivity value seen
     * by any instance.
     */
    private static Connectivity connStatus;
    private OnConnectionChangedListener connectionChangedListener;

    @Override
    protected NotificationsPresenter createPresenter() {
        return new NotificationsPresenterImpl();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_notifications;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the view-based bind because a fragment's views live in the inflated view, not the
        // fragment itself. This must precede initRecyclerView, which uses the bound RecyclerView.
        ButterKnife.bind(this, view);
        presenter.registerAnalytics();
        initProgressDialog();
        initRecyclerView();
    }

    private void initRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(App.getContext());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new NotificationRecViewAdapter();
        notificationsRecyclerView.setLayoutManager(layoutManager);
        notificationsRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setNotifications(ArrayList<Notification> notifications) {
        // The list must be non-null. An empty list shows the empty-state layout, but it is still
        // passed to the adapter so stale rows are cleared.
        if(notifications.isEmpty()) {
            showNoNotificationLayout();
        } else {
            hideNoNotificationLayout();
        }
        adapter.setNotifications(notifications);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoNotificationLayout() {
        notificationsRecyclerView.setVisibility(View.GONE);
        noNotificationsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoNotificationLayout() {
        notificationsRecyclerView.setVisibility(View.VISIBLE);
        noNotificationsView.setVisibility(View.GONE);
    }

    @Override
    public void showNotificationLoadingDialog() {
        // Not cancelable, so it stays up until hideNotificationLoadingDialog is called.
        loadingNotification.show();
    }

    @Override
    public void hideNotificationLoadingDialog() {
        loadingNotification.dismiss();
    }

    @Override
    public void showErrorDialog() {
        // Builds the dialog on the activity from App.getActivity(). Its only button is the
        // negative Retry, which reloads through the presenter before closing.
        new MaterialDialog.Builder(App.getActivity())
                .title(R.string.con_error_title)
                .content(R.string.con_error_body)
                .negativeText(R.string.retry)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        presenter.loadNotifications();
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        MasterActivity.toolbar.setTitle(getString(R.string.action_notification));
        // A fresh listener is created on every resume and removed in onPause, so only one per
        // visible fragment is registered at a time.
        initNetworkScanning();
    }

    private void initNetworkScanning() {
        // When connection changes in background we initiate required actions according to the current state.
        connectionChangedListener = new OnConnectionChangedListener() {
            @Override
            public void onConnectionChanged(Connectivity connectivityStatus) {
                connStatus = connectivityStatus;
                // These are the same three offline states FullNotificationActivity uses. Any other
                // state, such as CONNECTING, triggers a reload.
                if(connectivityStatus.getState().equals(NetworkInfo.State.DISCONNECTED) ||
                        connectivityStatus.getState().equals(NetworkInfo.State.UNKNOWN) ||
                        connectivityStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {
                    MasterActivity.showNoConnectionDialog();
                } else {
                    presenter.loadNotifications();
                }
            }
        };
        MasterActivity.addCallback(connectionChangedListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        MasterActivity.removeCallback(connectionChangedListener);
    }

    /**
     * Lets other classes read the last connectivity event without holding a fragment instance. It
     * returns null before any event has arrived.
     */
    public static Connectivity getConnectivityStatus() {
        return connStatus;
    }

    private void initProgressDialog() {
        loadingNotification = new ProgressDialog(getContext());
        loadingNotification.setMessage("Loading Notifications...");
        // With cancelling disabled, Back and outside taps cannot close the dialog, and only
        // hideNotificationLoadingDialog dismisses it.
        loadingNotification.setCancelable(false);
    }
}
