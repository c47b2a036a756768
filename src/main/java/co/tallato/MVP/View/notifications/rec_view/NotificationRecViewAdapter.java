/*
 * Shows a list of notifications in a RecyclerView. setNotifications supplies the list,
 * getItemCount reports its size, and each bound row shows the title and teaser and opens the full
 * notification when tapped. The tap first checks the connectivity status held by
 * NotificationsViewImpl. When that status is disconnected, unknown or suspended, an error dialog
 * is shown; otherwise FullNotificationActivity is started. Views are inflated and activities are
 * started through App.getActivity(), so that activity must be set while the list is on screen.
 */
package co.tallato.MVP.View.notifications.rec_view;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.MVP.View.notifications.FullNotificationActivity;
import co.tallato.MVP.View.notifications.NotificationsViewImpl;
import co.tallato.R;
import co.tallato.sdk.Notification;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

/**
 * our notifications will be displayed in a rec view
 */
public class NotificationRecViewAdapter extends RecyclerView.Adapter<ViewHolder> {

    private static final String TAG = NotificationRecViewAdapter.class.getSimpleName();
    /**
     * Stored by reference as passed to setNotifications. It is null until then, and during that
     * time the adapter reports zero items.
     */
    private ArrayList<Notification> notifications;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(App.getActivity()).inflate(R.layout.notification_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener below can capture this row's notification. The listener is
        // replaced on every bind, so a recycled row opens the notification it now shows.
        final Notification notification = notifications.get(position);

        if (notification.getRead()) {
            Log.d(TAG, "onBindViewHolder: " + notification.getTitle() + " has already been read");
        }

        holder.notificationTitle.setText(notification.getTitle());
        holder.notificationBody.setText(notification.getTeaser());

        //if they click on one of the notification items,
        //the full notification screen will be opened
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               goToFullNotificationsScreen(notification);
            }
        });
    }

    private void goToFullNotificationsScreen(Notification notification){

        // Only these three states count as offline. Every other state, such as CONNECTING,
        // CONNECTED or DISCONNECTING, goes on to open the full screen.
        if (NotificationsViewImpl.getConnectivityStatus().getState().equals(NetworkInfo.State.DISCONNECTED) ||
                NotificationsViewImpl.getConnectivityStatus().getState().equals(NetworkInfo.State.UNKNOWN) ||
                NotificationsViewImpl.getConnectivityStatus().getState().equals(NetworkInfo.State.SUSPENDED)) {

             /* No internet connection, display error dialog */
            showConnectionErrorDialog();
        } else {
            Bundle notificationBundle = new Bundle();
            // The notification is sent as a Parcelable under the key "notifications", and the
            // receiving activity must read it back with that same key.
            notificationBundle.putParcelable("notifications", notification);
            Intent notificationsIntent = new Intent(App.getContext(), FullNotificationActivity.class);
            notificationsIntent.putExtras(notificationBundle);
            App.getActivity().startActivity(notificationsIntent);
        }
    }

    private static void showConnectionErrorDialog(){
        new MaterialDialog.Builder(App.getActivity())
                .title(R.string.con_error_title)
                .content(R.string.con_error_body)
                .negativeText(R.string.ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public int getItemCount() {
        // Returns 0 before any list has been set, so the RecyclerView can lay out before data
        // arrives.
        return notifications != null ? notifications.size() : 0;
    }

    public void setNotifications(ArrayList<Notification> notifications) {
        this.notifications = notifications;
    }

}
