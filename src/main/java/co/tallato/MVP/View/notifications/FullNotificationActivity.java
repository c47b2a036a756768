/*
 * Activity that shows one Notification taken from its launching intent. onCreate inflates the
 * layout, binds the views, colours the status bar and toolbar, and installs the toolbar as action
 * bar. It then fills the screen and asks the server to mark the notification read. A connectivity
 * listener is created in onCreate, registered with MasterActivity in onResume and removed in
 * onPause. The listener keeps a static online flag up to date, and a tap on the link checks that
 * flag to decide between opening WebViewNotificationContainer and showing a no-connection dialog.
 */
package co.tallato.MVP.View.notifications;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.App;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.MarkNotificationReadStatusRequest;
import co.tallato.sdk.Notification;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.Connectivity;

public class FullNotificationActivity extends AppCompatActivity implements MarkNotificationReadStatusRequest.MarkNotificationReadStatusRequestListener {

    private static final String TAG = FullNotificationActivity.class.getSimpleName();

    /**
     * Static, so it is shared by every instance and outlives the activity. It starts true, so the
     * link opens until a disconnected, unknown or suspended event arrives.
     */
    private static Boolean connStatus = true;
    @Bind(R.id.fullNotificationTitle)
    TextView fullNotificationTitle;
    @Bind(R.id.fullNotificationBody)
    TextView fullNotificationBody;
    @Bind(R.id.Notificationlink)
    TextView fullNotificationLink;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.notificationLinkTV)
    TextView nofoticationlinkTV;

    /**
     * Set once in onCreate from the intent and reused by gotoWeb to pass the same notification on.
     */
    Notification notification;
    private OnConnectionChangedListener connectionChangedListener;

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_notification);
        ButterKnife.bind(this);
        // Reads the toolbar, so it must follow ButterKnife.bind, which fills that field.
        setStatusBarColor();
        setSupportActionBar(toolbar);
        // init dereferences this value straight away, so callers must put a Notification under the
        // "notifications" key.
        notification = getIntent().getParcelableExtra("notifications");
        init(notification);
        // Created here rather than in onResume. onCreate always runs first, so onResume never
        // registers a null listener.
        setupConnectionListening();
    }

    @Override
    public void onResume() {
        super.onResume();
        MasterActivity.addCallback(connectionChangedListener);
    }

    /**
     * Marks the notification read and shows its title, body and link.
     */
    private void init(Notification notification) {
        // The request receives this activity as context and as listener. Its outcome only reaches
        // the two callback methods below, which just log it.
        new MarkNotificationReadStatusRequest(this, this, notification).execute();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(notification.getTitle());
        }

        // Takes the values
        fullNotificationBody.setText(notification.getBody());
        fullNotificationTitle.setText(notification.getTitle());

        // Checks if url is provided. If not, hide the link
        if (notification.getLink().isEmpty()) {
            fullNotificationLink.setVisibility(View.GONE);
            nofoticationlinkTV.setVisibility(View.GONE);
        } else {
            // ORs in the underline flag so the view's existing paint flags are kept.
            fullNotificationLink.setPaintFlags(fullNotificationLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            fullNotificationLink.setText(notification.getLink());
        }
    }

    /**
     * When connection changes in background we initiate required actions according to the current state.
     */
    private void setupConnectionListening() {
        connectionChangedListener = new OnConnectionChangedListener() {
            @Override
            public void onConnectionChanged(Connectivity connectivityStatus) {
                // Only these three states count as offline. Any other state, such as CONNECTING or
                // DISCONNECTING, sets the flag back to true without a dialog.
                if (connectivityStatus.getState().equals(NetworkInfo.State.DISCONNECTED) ||
                        connectivityStatus.getState().equals(NetworkInfo.State.UNKNOWN) ||
                        connectivityStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {
                    showNoConnectivityDialog();
                    connStatus = false;
                } else {
                    connStatus = true;
                }
            }
        };
    }

    /**
     * Called when the notification link is clicked.
     * Opens the link in a web view, or shows the no-connectivity dialog when offline.
     */
    @OnClick(R.id.Notificationlink)
    void gotoWeb() {
        // Uses the last state the listener saw. Events that arrive while this activity is paused
        // are not received, because the listener is removed in onPause.
        if (connStatus) {
            Intent intent = new Intent();
            // Hands over the full Notification, not just the URL, under the key that
            // WebViewNotificationContainer defines. The launch goes through the activity returned
            // by App.getActivity().
            intent.putExtra(WebViewNotificationContainer.NOTIFICATION, notification);
            intent.setClass(App.getContext(), WebViewNotificationContainer.class);
            App.getActivity().startActivity(intent);
        } else {
            showNoConnectivityDialog();
        }
    }

    public void onMarkNotificationReadStatusSuccess() {
        Log.d(TAG, "onMarkNotificationReadStatusSuccess() - Notification marked read successfully");
    }

    public void onMarkNotificationReadStatusError(BMErrors errors) {
        Log.d(TAG, "onMarkNotificationReadStatusError() called with: errors = [" + errors + "]");
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBarColor() {
        // Below Lollipop the status bar keeps its colour. From API 23 the theme-aware
        // getColor(int, Theme) overload is used, and the older single-argument one is used
        // otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark, null));
            else
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        // Runs on every API level, independent of the status-bar branch.
        toolbar.setTitleTextColor(Color.WHITE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow that init enables. It closes this screen, and the
        // superclass still gets the event.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the addCallback in onResume, so the listener only fires while this screen is
        // in the foreground.
        MasterActivity.removeCallback(connectionChangedListener);
    }

    private void showNoConnectivityDialog() {
        // Single-button dialog whose OK button only dismisses it. It is used both by the listener
        // on a disconnect and by gotoWeb when offline.
        new MaterialDialog.Builder(this)
                .title(getString(R.string.con_error_title))
                .content(getString(R.string.con_error_body))
                .positiveText(getString(R.string.ok))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        dialog.dismiss();
                    }
                })
                .show();
    }

}
