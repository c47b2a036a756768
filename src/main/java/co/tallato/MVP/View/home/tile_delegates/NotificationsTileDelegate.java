/*
 * Renders a NotificationTile on the home screen as a fixed "latest notification" title over the
 * notification's title and teaser, with an alert icon. A tap goes one of two ways depending on
 * MasterActivity.notificationsCount. When there is at least one notification, a
 * FullNotificationActivity is started with the tapped notification passed as a parcelable extra.
 * Otherwise a notifications list fragment is shown in the main container, and it is pushed onto
 * the back stack.
 */
package co.tallato.MVP.View.home.tile_delegates;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.MVP.View.home.HomeViewImpl;
import co.tallato.MVP.View.home.rec_view.ViewHolder;
import co.tallato.MVP.View.notifications.FullNotificationActivity;
import co.tallato.MVP.View.notifications.NotificationsViewImpl;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.Notification;
import co.tallato.sdk.NotificationTile;
import co.tallato.sdk.Tile;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.List;

public class NotificationsTileDelegate extends AbsAdapterDelegate<List<Tile>> {

    public NotificationsTileDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public boolean isForViewType(@NonNull List<Tile> items, int position) {
        // The check is against NotificationTile from the sdk package, not a home-specific tile
        // class.
        return items.get(position) instanceof NotificationTile;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(App.getActivity()).inflate(R.layout.tile_view_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull List<Tile> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;
        // The notification must be non-null, because its title and teaser are read directly below.
        // It is captured as final so the click handler can put it into the intent.
        final NotificationTile notificationTile = (NotificationTile) items.get(position);
        final Notification notification = notificationTile.getNotification();
        vh.tileTitle.setText(R.string.latest_notification_tile_title);
        // The text is the title, a colon and a space, then the teaser. For example, a title
        // "Delay" and a teaser "Line slow" give "Delay: Line slow". The three-line cap below
        // limits how much of this shows.
        vh.tileInfo.setText(notification.getTitle() + ": " + notification.getTeaser());
        vh.tileInfo.setMaxLines(3);
        vh.tileImage.setImageResource(R.drawable.alert);
        vh.tileImageBg.setBackgroundColor(App.getActivity().getResources().getColor(R.color.notification_tile_img_bg));
        vh.tileTitle.setBackgroundColor(App.getActivity().getResources().getColor(R.color.notification_tile_title_bg));
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with a count of 1 the flag is set and the activity opens; with a count
                // of 3 the activity opens without touching the flag; with a count of 0 the
                // fragment path runs.
                if(MasterActivity.notificationsCount >= 1) {
                    // Inside the outer check this is true only when the count is exactly 1.
                    if(MasterActivity.notificationsCount <= 1){
                        MasterActivity.isNotificationCreatedFromHomeScreen(true);
                    }
                    Bundle notificationData = new Bundle();
                    // The receiving activity reads the notification under the key "notifications",
                    // so the two sides must use the same key.
                    notificationData.putParcelable("notifications", notification);
                    Intent fullnotification_intent= new Intent(App.getContext(),FullNotificationActivity.class);
                    fullnotification_intent.putExtras(notificationData);
                    // The intent is started from an Activity rather than the application context,
                    // so no new-task flag is needed.
                    App.getActivity().startActivity(fullnotification_intent);
                } else {
                    // A fragment kept by HomeViewImpl is reused when present. Otherwise a fresh
                    // NotificationsViewImpl is created, and either one goes on the back stack.
                    if (HomeViewImpl.getActivePassTileFragment() != null) {
                        MasterActivity.switchFragmentsWithBackStack(R.id.container, HomeViewImpl.getActivePassTileFragment(), true);
                    } else {
                        Fragment notificationFragment = new NotificationsViewImpl();
                        MasterActivity.switchFragmentsWithBackStack(R.id.container, notificationFragment, true);
                    }
                }
            }
        });
    }
}
