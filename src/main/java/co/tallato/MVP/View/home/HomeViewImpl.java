/*
 * Home screen fragment that shows a vertical, scale-in animated list of tiles supplied by a
 * HomePresenterImpl, together with loading, offline and bottom-logo views. onCreate registers a
 * local broadcast receiver that reloads the tiles, and onDestroy removes it. onViewCreated binds
 * the views and builds the list. Each onResume empties the list and registers a fresh connectivity
 * callback with MasterActivity, which onPause removes again. Static fields hold tile fragments,
 * click listeners, the photo dialog and the activeTicketsProcessing flag, so every instance shares
 * them. While that flag is set, hideLoading leaves the loading view visible. The class also
 * decides, from a stored count and timestamp, when to prompt a logged-in user to upload an account
 * photo.
 */
package co.tallato.MVP.View.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.Presenter.home.HomePresenter;
import co.tallato.MVP.Presenter.home.HomePresenterImpl;
import co.tallato.MVP.View.home.rec_view.MainAdapter;
import co.tallato.MasterActivity;
import co.tallato.NavigationDrawerMasterActivity;
import co.tallato.R;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Notification;
import co.tallato.sdk.Tile;
import co.tallato.sdk.V3_PresenterImpl;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class HomeViewImpl extends MvpFragment<HomePresenter> implements HomeView {

    /**
     * Set by enableActiveTicketsProcessing, and cleared by disableActiveTicketsProcessing and by
     * the offline branch of the connection callback; while true, hideLoading does nothing.
     */
    public static boolean activeTicketsProcessing = false;
    /**
     * Static slots shared by all instances; this class only stores these fragments and hands them
     * back through the getters, and never creates them.
     */
    private static Fragment buyTileFragment, availablePassTileFragment, activePassTileFragment, schedulesTileFragment, routeMapsTileFragment, notificationTileFragment, offerTileFragment, specialEventsTileFragment;
    /**
     * Static listener slots; most of their setters also log an analytics event at the moment of
     * assignment.
     */
    private static View.OnClickListener tripPlannerTileOnClickListener;
    private static View.OnClickListener availableTileOnClickListener;
    private static View.OnClickListener schedulesTileOnClickListener;
    private static View.OnClickListener routeMapsTileOnClickListener;
    private static View.OnClickListener specialEventTileOnClickListener;
    private static View.OnClickListener nextDepartureTileOnClickListener;
    private static View.OnClickListener busLocatorTileOnClickListener;
    /**
     * Static so that a later call to onUserHasNoAccountPhoto, made while logged out, can dismiss a
     * dialog shown earlier.
     */
    private static AlertDialog photoAlertDialog;
    /**
     * Together with LAUNCHES_UNTIL_PROMPT, this sets when onUserHasNoAccountPhoto shows the upload
     * dialog again after the first time.
     */
    private static final int DAYS_UNTIL_PROMPT = 1;
    private static final int LAUNCHES_UNTIL_PROMPT = 2;
    private static final String TAG = "HomeViewImpl";
    /**
     * Created in initRecyclerView; setTiles, onResume and the connection callback assume
     * onViewCreated has already run.
     */
    private MainAdapter adapter;
    /**
     * Replaced on every onResume; onPause removes the same object that the matching onResume
     * registered.
     */
    private OnConnectionChangedListener connectionCallback;
    /**
     * This wrapper, not the inner adapter, is what the recycler view holds.
     */
    ScaleInAnimationAdapter scaleInAnimationAdapter;

    /**
     * Filled in by the generated view binder during ButterKnife.bind in onViewCreated.
     */
    @Bind(R.id.homeRecyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.bottomLogo)
    ImageView bottomLogo;

    @Bind(R.id.homeLoadingView)
    LinearLayout homeLoadingView;

    @Bind(R.id.homeOfflineView)
    LinearLayout homeOfflineView;

    public static Fragment getBuyTileFragment() {
        return buyTileFragment;
    }

    /**
     * Although this is an instance method, it writes a static field, so the change is seen by
     * every instance.
     */
    public void setBuyTileFragment(Fragment buyTileFragment) {
        HomeViewImpl.buyTileFragment = buyTileFragment;
    }

    public static Fragment getAvailablePassTileFragment() {
        return availablePassTileFragment;
    }

    public static void setAvailablePassTileFragment(Fragment availablePassTileFragment) {
        HomeViewImpl.availablePassTileFragment = availablePassTileFragment;
    }

    public static Fragment getActivePassTileFragment() {
        return activePassTileFragment;
    }

    public static void setActivePassTileFragment(Fragment activePassTileFragment) {
        HomeViewImpl.activePassTileFragment = activePassTileFragment;
    }

    public static Fragment getSchedulesTileFragment() {
        return schedulesTileFragment;
    }

    public static void setSchedulesTileFragment(Fragment schedulesTileFragment) {
        HomeViewImpl.schedulesTileFragment = schedulesTileFragment;
    }

    public static Fragment getRouteMapsTileFragment() {
        return routeMapsTileFragment;
    }

    public static void setRouteMapsTileFragment(Fragment reouteMapsTileFragment) {
        HomeViewImpl.routeMapsTileFragment = reouteMapsTileFragment;
    }

    public static Fragment getNotificationTileFragment() {
        return notificationTileFragment;
    }

    public static void setNotificationTileFragment(Fragment notificationTileFragment) {
        HomeViewImpl.notificationTileFragment = notificationTileFragment;
    }

    public static Fragment getOfferTileFragment() {
        return offerTileFragment;
    }

    public static void setOfferTileFragment(Fragment offerTileFragment) {
        HomeViewImpl.offerTileFragment = offerTileFragment;
    }

    public static Fragment getSpecialEventsTileFragment() {
        return specialEventsTileFragment;
    }

    public static void setSpecialEventsTileFragment(Fragment specialEventsTileFragment) {
        HomeViewImpl.specialEventsTileFragment = specialEventsTileFragment;
    }

    public static View.OnClickListener getTripPlannerTileOnClickListener() {
        return tripPlannerTileOnClickListener;
    }

    /**
     * The analytics event is logged when the listener is assigned, not when the tile is clicked.
     */
    public void setTripPlannerTileOnClickListener(View.OnClickListener tripPlannerTileOnClickListener) {
        HomeViewImpl.tripPlannerTileOnClickListener = tripPlannerTileOnClickListener;
        registerAnalytics("Trip Planner Tile Clicked");
    }

    public static View.OnClickListener getAvailableTileOnClickListener() {
        return availableTileOnClickListener;
    }

    public static void setAvailableTileOnClickListener(View.OnClickListener availableTileOnClickListener) {
        HomeViewImpl.availableTileOnClickListener = availableTileOnClickListener;
        registerAnalytics("Available Tile Clicked");
    }

    public static View.OnClickListener getSchedulesTileOnClickListener() {
        return schedulesTileOnClickListener;
    }

    public static void setSchedulesTileOnClickListener(View.OnClickListener schedulesTileOnClickListener) {
        HomeViewImpl.schedulesTileOnClickListener = schedulesTileOnClickListener;
        registerAnalytics("Schedules Tile Clicked");
    }

    public static View.OnClickListener getRouteMapsTileOnClickListener() {
        return routeMapsTileOnClickListener;
    }

    public static void setRouteMapsTileOnClickListener(View.OnClickListener routeMapsTileOnClickListener) {
        HomeViewImpl.routeMapsTileOnClickListener = routeMapsTileOnClickListener;
        registerAnalytics("Route Maps Tile Clicked");
    }

    public static View.OnClickListener getSpecialEventTileOnClickListener() {
        return specialEventTileOnClickListener;
    }

    public static void setSpecialEventTileOnClickListener(View.OnClickListener specialEventTileOnClickListener) {
        HomeViewImpl.specialEventTileOnClickListener = specialEventTileOnClickListener;
        registerAnalytics("Special Events Tile Clicked");
    }

    public static View.OnClickListener getNextDepartureTileOnClickListener() {
        return nextDepartureTileOnClickListener;
    }

    public static void setNextDepartureTileOnClickListener(View.OnClickListener nextDepartureTileOnClickListener) {
        HomeViewImpl.nextDepartureTileOnClickListener = nextDepartureTileOnClickListener;
        registerAnalytics("Next Departure Tile Clicked");
    }

    public static View.OnClickListener getBusLocatorTileOnClickListener() {
        return busLocatorTileOnClickListener;
    }

    /**
     * Unlike the other listener setters, this one logs no analytics event.
     */
    public static void setBusLocatorTileOnClickListener(View.OnClickListener busLocatorTileOnClickListener) {
        HomeViewImpl.busLocatorTileOnClickListener = busLocatorTileOnClickListener;
    }

    /**
     * Logs one custom event, "Home Screen Tiles Clicked", with the given tile type under the "TILE
     * TYPE" attribute.
     */
    public static void registerAnalytics(String tileType){
        Answers.getInstance().logCustom(new CustomEvent("Home Screen Tiles Clicked").putCustomAttribute("TILE TYPE", tileType));
    }

    /**
     * Mosby calls this to create the presenter that the rest of the class reaches through the
     * presenter field.
     */
    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenterImpl();
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home;
    }

    /**
     * The ticket opened from the active ticket tile has run out (V3_ViewImpl, code 120): the tiles
     * are loaded again so the tile no longer shows it.
     */
    private final BroadcastReceiver v3ExpiredReceiver = new BroadcastReceiver() {
        // The intent's contents are ignored; any matching broadcast only triggers a reload.
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshContent();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy rather than with onPause, so the receiver
        // stays registered while the fragment is paused. It uses the application context through
        // the local broadcast manager.
        LocalBroadcastManager.getInstance(App.getContext()).registerReceiver(v3ExpiredReceiver,
                new IntentFilter(V3_PresenterImpl.ACTION_V3_EXPIRED));
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so no broadcast reaches this receiver once
        // destruction begins.
        LocalBroadcastManager.getInstance(App.getContext()).unregisterReceiver(v3ExpiredReceiver);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before initRecyclerView, because that method uses the bound recyclerView.
        ButterKnife.bind(this, view);
        initRecyclerView();
        presenter.registerAnalytics();
    }

    /**
     * Builds the callback that MasterActivity invokes on connectivity changes; a null status is
     * ignored. Both branches empty the list and ask for the tiles again. The offline branch also
     * shows the offline view and forces the loading view to hide.
     */
    private void setupConnectionListening() {
        connectionCallback = new OnConnectionChangedListener() {
            @Override
            public void onConnectionChanged(Connectivity connectivityStatus) {
                // Clear tiles here to plug out any previous instance of tile
                if (connectivityStatus != null) {
                    // Every state other than DISCONNECTED, UNKNOWN or SUSPENDED counts as online,
                    // so CONNECTED, CONNECTING and DISCONNECTING all take this branch.
                    if ((!connectivityStatus.getState().equals(NetworkInfo.State.DISCONNECTED)) && (!connectivityStatus.getState().equals(NetworkInfo.State.UNKNOWN)) && (!connectivityStatus.getState().equals(NetworkInfo.State.SUSPENDED))) {
                        adapter.clearTiles();
                        presenter.loadTiles();
                    } else {
                        adapter.clearTiles();
                        presenter.loadTiles();
                        showOfflineView();
                        // The flag is cleared first so that the hideLoading call below really
                        // hides the loading view.
                        activeTicketsProcessing = false;
                        hideLoading();
                    }
                }
            }
        };
    }

    @Override
    public void hideOfflineView() {
        if (homeOfflineView != null) {
            homeOfflineView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showOfflineView() {
        if (homeOfflineView != null) {
            homeOfflineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void changeOfflineViewColor(String color) {
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // strings it does not recognise; a null color is simply skipped.
        if (homeOfflineView != null && color != null) {
            homeOfflineView.setBackgroundColor(Color.parseColor(color));
        }
    }

    /**
     * Sets the flag before showing the loading view, so hideLoading calls from elsewhere are
     * ignored until disableActiveTicketsProcessing runs.
     */
    public void enableActiveTicketsProcessing() {
        activeTicketsProcessing = true;
        showLoading();
        Log.d(TAG, "Enabled deferring of hideLoading in HomeScreen");
    }

    public void disableActiveTicketsProcessing() {
        // The flag is cleared before hideLoading so that the call takes effect.
        activeTicketsProcessing = false;
        hideLoading();
        Log.d(TAG, "Disabled deferring of hideLoading in HomeScreen");
    }

    /**
     * Called by the expiry receiver; unlike onResume and the connection callback, it does not
     * clear the adapter first.
     */
    public void refreshContent() {
        Log.d(TAG, "Refreshing home screen tiles");
        presenter.loadTiles();
    }

    @Override
    public void setTiles(ArrayList<Tile> tiles) {
        // adapter must already exist from initRecyclerView, because it is used here before the
        // null check below.
        adapter.setTiles(tiles);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The animating wrapper is notified along with the inner adapter.
        if (scaleInAnimationAdapter != null){
            scaleInAnimationAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Runs once for each onViewCreated, so a recreated view gets a new adapter and wrapper. The
     * recycler view is given the wrapper, which animates items with a scale-in effect.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MainAdapter();
        scaleInAnimationAdapter = new ScaleInAnimationAdapter(adapter);

        recyclerView.setAdapter(scaleInAnimationAdapter);
    }


    /**
     * Unlike the show and hide methods, this touches bottomLogo without a null check, so it must
     * only be called while the views are bound.
     */
    public void showBottomLogo(@DrawableRes int logo) {
        this.bottomLogo.setVisibility(View.VISIBLE);
        this.bottomLogo.setImageDrawable(getResources().getDrawable(logo));
    }


    @Override
    public void showLoading() {
        if (homeLoadingView != null) {
            homeLoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (homeLoadingView != null) {
            if (!activeTicketsProcessing) //If there is no active ticket processing then we hide it
                homeLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume: it updates the menu and flags the activity as showing a main
        // screen, then empties the list.
        NavigationDrawerMasterActivity.setTheMenuItemsAsPerTheCurrentState();
        MasterActivity.setIsOnOneOfTheMainScreens(true);
        // The list stays empty until the newly registered connection callback, or another caller,
        // loads the tiles again.
        adapter.clearTiles();
        setupConnectionListening();
        initNetworkScanning();

        // With no notifications counted, the presenter is told to disable the notification tile.
        if (MasterActivity.notificationsCount == 0){
            presenter.setDisableNotificationTile(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the home screen ends the first-time-login state held by the SDK.
        TallatoSDK.setIsFirstTimeLogin(false);
        // Removes the same callback object that onResume registered.
        unSubscribeNetworkScanning();
    }

    private void initNetworkScanning() {
        MasterActivity.addCallback(connectionCallback);
    }

    private void unSubscribeNetworkScanning() {
        MasterActivity.removeCallback(connectionCallback);

    }

    @Override
    public void handleUserPhotoRejection(){
        // This dialog cannot be cancelled. "Add photo" replaces the container without a back-stack
        // entry, unlike showDialog.
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.photo_rejected))
                .setMessage(getString(R.string.photo_doesnt_meet_requirements))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.add_photo), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MasterActivity.switchFragmentsWithoutBackStack(R.id.container, getPhotoFragment(), true);
                    }
                })
                .setNegativeButton(getString(R.string.skip), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onUserHasNoAccountPhoto() {
        if(TallatoSDK.isLoggedIn()) {
            // The count is incremented and saved on every call made while logged in, before either
            // check below.
            long launchCount = AppConstants.getUploadPhotoDialogCount();
            launchCount++;
            AppConstants.setUploadPhotoDialogCount(launchCount);

            // Get date of first upload photo dialog
            long dateFirstLaunch = AppConstants.getFirstPhotoUploadDialog();
            // The first time through, the timestamp is stored and the dialog is shown. For
            // example, with a stored count of 0, the first call makes it 1 and shows the dialog.
            // The second call makes it 2, which reaches LAUNCHES_UNTIL_PROMPT, so the dialog is
            // shown again once DAYS_UNTIL_PROMPT days have passed since the first one.
            if (dateFirstLaunch == 0) {
                dateFirstLaunch = System.currentTimeMillis();
                AppConstants.setFirstPhotoUploadDialog(dateFirstLaunch);

                // Show the upload photo dialog
                showDialog();
            }

            // A second case: if the count is already 1 but no timestamp is stored, this call
            // raises the count to 2 and stores the current time as the timestamp. The check below
            // then fails, because now is less than now plus one day, so only one dialog is shown.
            if (launchCount >= LAUNCHES_UNTIL_PROMPT) {
                // The wait is DAYS_UNTIL_PROMPT × 24 × 60 × 60 × 1000 = 86,400,000 ms for one day.
                // The 24L makes the product a long, so it cannot overflow int.
                if (System.currentTimeMillis() >= dateFirstLaunch + (DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000)) {
                    showDialog();
                }
            }
        }else {
            // Only a dialog that is still on screen is dismissed; the static reference itself is
            // kept.
            if(photoAlertDialog != null && photoAlertDialog.isShowing()){
                photoAlertDialog.dismiss();
            }
        }
    }

    @Override
    public void updateNotifications(ArrayList<Notification> notifications) {
        // A null list is ignored; otherwise the badge count is handed to MasterActivity.
        if (notifications != null){
            MasterActivity.updateNotificationCount(notifications);
        }
    }

    public void showDialog(){
        // Overwrites the static reference without dismissing any dialog it held before. This
        // dialog is cancelable, and "Add photo" opens the photo fragment with a back-stack entry.
        photoAlertDialog = new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.dialog_upload_photo))
                .setMessage(getString(R.string.dialog_upload_photo_body))
                .setNegativeButton(getString(R.string.skip), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.add_photo, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MasterActivity.switchFragmentsWithBackStack(R.id.container, getPhotoFragment(), true);
                    }
                })
                .show();
    }

    /**
     * Returns a new, empty Fragment on every call; both photo dialogs navigate to it.
     */
    public Fragment getPhotoFragment(){
        return new Fragment();
    }


}
