/*
 * Builds the home screen's tile list for a Mosby MVP view and handles a few other home-screen
 * tasks. loadTiles shows the loading state, requests notifications and requests tiles. The tile
 * listener first gets cached (local) tiles, which are filtered and topped up with built-in tiles.
 * It then gets cloud tiles, which are streamed on the main thread, with offer, event and
 * notification tiles held back and added last. The disable setters decide which tiles are added,
 * and boolean fields shared by both callbacks record what was already added so the cloud pass
 * avoids some duplicates. The remaining methods cover the first-run token exchange, drawer width
 * and an analytics event.
 */
package co.tallato.MVP.Presenter.home;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.MVP.View.home.HomeView;
import co.tallato.MVP.View.home.HomeViewImpl;
import co.tallato.MVP.View.home.tiles.BusLocatorTile;
import co.tallato.MVP.View.home.tiles.BuyTicketsTile;
import co.tallato.MVP.View.home.tiles.MapsTile;
import co.tallato.MVP.View.home.tiles.NextDepartureTile;
import co.tallato.MVP.View.home.tiles.ScheduleTile;
import co.tallato.MVP.View.home.tiles.TripPlannerTile;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.AvailablePassTile;
import co.tallato.sdk.BMError;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.BmNetwork;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.GetNotifications;
import co.tallato.sdk.GetPassesRequest;
import co.tallato.sdk.GetTiles;
import co.tallato.sdk.Notification;
import co.tallato.sdk.NotificationTile;
import co.tallato.sdk.OfferTile;
import co.tallato.sdk.Pass;
import co.tallato.sdk.Passes;
import co.tallato.sdk.RegionalEventsTile;
import co.tallato.sdk.SpecialEventsTile;
import co.tallato.sdk.Tile;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePresenterImpl extends MvpBasePresenter<HomeView> implements HomePresenter, GetPassesRequest.GetPassesRequestListener {
    private static final String TAG = "HomePresenterImpl";
    public static GetPassesRequest.GetPassesRequestListener listener;
    @Inject
    BmNetwork bmNetwork;
    /**
     * Set once an AvailablePassTile appears in either the local or the cloud tiles. If it is still
     * false when the cloud stream completes, a BuyTicketsTile is added.
     */
    private boolean availableTileExists;
    private boolean availableTileExistsInCache;
    /**
     * Taken from the last NotificationTile seen and kept so a fresh NotificationTile can be
     * rebuilt and placed at the end of the list.
     */
    private Notification notification = null;
    /**
     * The list handed to the view. Each local delivery clears it first, and the cloud pass appends
     * to it.
     */
    private ArrayList<Tile> mTilesList = new ArrayList<>();
    /**
     * Assigned in loadTiles and read by the tile callbacks and isNetworkAvailable for strings and
     * connectivity, so loadTiles must run before them.
     */
    private Activity activity;
    private boolean disableRouteMap;
    private boolean disableTripPlanner;
    private boolean disableSchedules;
    private boolean disableSpecialEvents;
    private boolean disableRegionalEvents;
    private boolean disableSpecialOffer;
    private boolean disableNotificationTile;
    private boolean disableNextDepartureTile;
    private boolean disableBusLocatorTile;
    /**
     * Records whether the local pass already added a BuyTicketsTile, so the cloud pass does not
     * add a second one.
     */
    private boolean addedBuyTicketsTile;
    private boolean addedNotificationsTile;
    /**
     * Makes sure an active_pass tile in the local data triggers only one extra getTiles request.
     * This class never sets it back to false.
     */
    private boolean activeTileSoCallGetTilesApi = false;
    /**
     * These flags, together with the saved tiles below them, track the tile kinds that the cloud
     * pass takes out of the stream and puts back at the end of the list.
     */
    private boolean weHaveNotificationsTile;
    private boolean weHaveSpecialEventTile;
    private boolean weHaveRegionalEventTile;
    private boolean weHaveOfferTile;
    private Tile specialTile;
    private Tile regionalTile;
    private Tile offerTile;

    public HomePresenterImpl() {
        App.inject(this);
    }

    @Override
    public void loadTiles() {
        if (isViewAttached()) {
            getView().showLoading();
        }
        // Captured before either request starts, because the callbacks read activity for resource
        // strings and for the connectivity check.
        activity = App.getActivity();
        // Tiles are requested here and again when the notifications request completes, so the tile
        // callbacks can run more than once for one load.
        loadNotifications();
        getTiles();
    }

    private void loadNotifications() {
        bmNetwork.getNotifications(1, activity, new GetNotifications.GetNotificationsListener() {
            @Override
            public void onNext(ArrayList<Notification> notifications) {
                Log.d(TAG, "onNext() called with: notifications = [" + notifications + "]");
                if (isViewAttached()) {
                    getView().updateNotifications(notifications);
                }
            }

            @Override
            public void onError(BMErrors errors, Throwable throwable) {
                Log.e(TAG, "onGetNotificationsRequestError: ");
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "onComplete() getting Notifications");
                getTiles();
            }
        });
    }

    /**
     * Local tiles are handled in onNextLocalTiles and cloud tiles in onNextCloudTiles. Both share
     * mTilesList and the added and have flags, so their effects depend on which runs first.
     */
    private void getTiles() {
        bmNetwork.getTiles(App.getContext(), new GetTiles.GetTilesListener() {
            @Override
            public void onNextLocalTiles(ArrayList<Tile> tiles) {
                // Starts each local delivery from an empty list so repeated deliveries do not
                // stack copies of the cached tiles.
                mTilesList.clear();
                for (Tile tile : tiles) {
                    // An active pass in the cache triggers one more tile request. The flag stops
                    // the nested request's own local delivery from requesting again, which would
                    // otherwise repeat without end.
                    if (tile.getTileType().equals("active_pass") && !activeTileSoCallGetTilesApi) {
                        getTiles();
                        activeTileSoCallGetTilesApi = true;
                    }
                    Log.d(TAG, "onNextLocalTiles: " + tile.getTileType());
                }
                if (isViewAttached()) {
                    // A logged-out user gets a BuyTicketsTile in the local list, and the flag
                    // tells the cloud pass not to add another.
                    if (!TallatoSDK.isLoggedIn()) {
                        tiles.add(new BuyTicketsTile(activity.getString(R.string.tile_no_tickets_body)));
                        addedBuyTicketsTile = true;
                    } else {
                        addedBuyTicketsTile = false;
                    }
                    // Resets the notification switch on every local delivery, so a value passed to
                    // setDisableNotificationTile is replaced here before the checks below and in
                    // the cloud pass.
                    disableNotificationTile = false;
                    for (int i = 0; i < tiles.size(); i++) {
                        // Marks available passes found in the cache and takes NotificationTiles
                        // out of the list, so a single one can be added back at the end.
                        if (tiles.get(i) instanceof AvailablePassTile) {
                            availableTileExistsInCache = true;
                            availableTileExists = true;
                        }
                        if (tiles.get(i) instanceof NotificationTile) {
                            weHaveNotificationsTile = true;
                            notification = ((NotificationTile) tiles.get(i)).getNotification();
                            tiles.remove(i);
                        }
                    }
                    // The two literals differ, so equals returns false and only the else branch
                    // runs. It adds schedule, map, next departure, trip planner and bus locator
                    // tiles in that order, each unless its disable flag is set.
                    if ("Harbor Line Transit".equals("Valley Rail Authority")) {
                        if (!isDisableTripPlanner()) {
                            tiles.add(new TripPlannerTile(activity.getString(R.string.trip_tile_body)));
                        }
                        if (!isDisableSchedules()) {
                            if (!AppConstants.getFavoriteSchedule().equals("")) {
                                tiles.add(new ScheduleTile(AppConstants.getFavoriteSchedule()));
                            } else {
                                tiles.add(new ScheduleTile(activity.getString(R.string.schedule_tile_body)));
                            }
                        }
                        if (!isDisableRouteMap()) {
                            tiles.add(new MapsTile(activity.getString(R.string.map_tile_body)));
                        }
                        if (!isDisableNextDepartureTile()) {
                            tiles.add(new NextDepartureTile(activity.getString(R.string.next_departure_tile_body)));
                        }
                        if (!isDisableBusLocatorTile()) {
                            tiles.add(new BusLocatorTile(activity.getString(R.string.bus_locator_title_body)));
                        }
                    } else {
                        if (!isDisableSchedules()) {
                            // A non-empty saved favorite schedule becomes the tile body, and an
                            // empty one falls back to the default schedule text.
                            if (!AppConstants.getFavoriteSchedule().equals("")) {
                                tiles.add(new ScheduleTile(AppConstants.getFavoriteSchedule()));
                            } else {
                                tiles.add(new ScheduleTile(activity.getString(R.string.schedule_tile_body)));
                            }
                        }
                        if (!isDisableRouteMap()) {
                            tiles.add(new MapsTile(activity.getString(R.string.map_tile_body)));
                        }
                        if (!isDisableNextDepartureTile()) {
                            tiles.add(new NextDepartureTile(activity.getString(R.string.next_departure_tile_body)));
                        }
                        if (!isDisableTripPlanner()) {
                            tiles.add(new TripPlannerTile(activity.getString(R.string.trip_tile_body)));
                        }
                        if (!isDisableBusLocatorTile()) {
                            tiles.add(new BusLocatorTile(activity.getString(R.string.bus_locator_title_body)));
                        }
                    }
                    // The notification tile goes last, and only when one was found, the tile is
                    // not disabled and the home screen has not already created the notification.
                    // addedNotificationsTile then stops the cloud pass from adding a second copy.
                    if (!MasterActivity.isNotificationCreatedFromHomeScreen && weHaveNotificationsTile && !disableNotificationTile) {
                        tiles.add(new NotificationTile(notification));
                        addedNotificationsTile = true;
                    }
                    mTilesList.addAll(tiles);
                    // Without a network connection the local tiles are shown right away.
                    if (isViewAttached()) {
                        // When online, setTiles is left to the cloud pass, which also hides the
                        // loading and offline views.
                        if (!isNetworkAvailable()) {
                            getView().setTiles(mTilesList);
                        }
                    }
                }
            }

            @Override
            public void onNextCloudTiles(ArrayList<Tile> tiles) {
                try {
                    for (Tile tile : tiles) {
                        Log.d(TAG, "onNextLocalTiles: " + tile.getTileType());
                    }
                    if (isViewAttached()) {
                        // Iterates over a copy so onNext can remove held-back tiles from tiles
                        // without disturbing the iteration. Items are emitted on a new thread but
                        // observed on the main thread, so onNext, onCompleted and the view calls
                        // run on the UI thread.
                        Observable.from(new ArrayList<Tile>(tiles))
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Tile>() {
                            @Override
                            public void onCompleted() {
                                Log.i(TAG, "Completed getting all tiles");
                                // Adds a BuyTicketsTile only when the local pass did not add one
                                // and no available pass was seen in either pass.
                                if (!addedBuyTicketsTile && !availableTileExists) {
                                    tiles.add(new BuyTicketsTile(App.getActivity().getString(R.string.tile_no_tickets_body)));
                                }
                                // Held-back tiles return after all other cloud tiles in a fixed
                                // order: offer, special event, regional event, then notification.
                                // Each one is skipped when its disable flag is set.
                                if (weHaveOfferTile && !disableSpecialOffer) {
                                    tiles.add(offerTile);
                                }
                                if (weHaveSpecialEventTile && !disableSpecialEvents) {
                                    tiles.add(specialTile);
                                }
                                if (weHaveRegionalEventTile && !disableRegionalEvents) {
                                    tiles.add(regionalTile);
                                }
                                if (weHaveNotificationsTile && !disableNotificationTile && !MasterActivity.isNotificationCreatedFromHomeScreen && !addedNotificationsTile) {
                                    tiles.add(new NotificationTile(notification));
                                }
                                // Cloud tiles are appended after the local tiles already in
                                // mTilesList, which is not cleared first.
                                mTilesList.addAll(tiles);
                                if (isViewAttached()) {
                                    getView().setTiles(mTilesList);
                                    getView().hideLoading();
                                    getView().hideOfflineView();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e(TAG, "onError: " + e.getMessage());
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(Tile tile) {
                                // A cloud AvailablePassTile takes the place of any cached one, so
                                // cached AvailablePassTiles are dropped from mTilesList.
                                if (tile instanceof AvailablePassTile) {
                                    availableTileExists = true;
                                    for (int i = 0; i < mTilesList.size(); i++) {
                                        if (mTilesList.get(i) instanceof AvailablePassTile) {
                                            mTilesList.remove(i);
                                        }
                                    }
                                }
                                // These tile kinds are removed from tiles and remembered, so that
                                // onCompleted can add them at the end.
                                if (tile instanceof NotificationTile) {
                                    weHaveNotificationsTile = true;
                                    notification = ((NotificationTile) tile).getNotification();
                                    tiles.remove(tile);
                                }
                                if (tile instanceof SpecialEventsTile) {
                                    specialTile = tile;
                                    weHaveSpecialEventTile = true;
                                    tiles.remove(tile);
                                }
                                if (tile instanceof RegionalEventsTile) {
                                    regionalTile = tile;
                                    weHaveRegionalEventTile = true;
                                    tiles.remove(tile);
                                }
                                if (tile instanceof OfferTile) {
                                    offerTile = tile;
                                    weHaveOfferTile = true;
                                    tiles.remove(tile);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception while setting up the stream is printed and then swallowed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(BMErrors errors, Throwable e) {
                Log.e(TAG, errors.toString());
                if (isViewAttached()) {
                    getView().hideLoading();
                }
                // Only the first error's code is checked, and when it equals this constant the
                // view switches to its offline state.
                if (errors.getErrors().get(0).getCode() == 5033333) {
                    if (isViewAttached()) {
                        getView().showOfflineView();
                    }
                }
            }

            @Override
            public void onComplete() {
                // Clears the view's static processing flag and hides the loading state once the
                // tile request finishes.
                HomeViewImpl.activeTicketsProcessing = false;
                if (isViewAttached()) {
                    getView().hideLoading();
                }
                Log.d(TAG, "onCompleted getting tiles");
            }
        });
    }

    /**
     * Each setter only stores its flag, and the flag takes effect on the next tile delivery.
     */
    @Override
    public void setDisableSchedules(boolean disableSchedules) {
        this.disableSchedules = disableSchedules;
    }

    @Override
    public void setDisableRouteMap(boolean disableRouteMap) {
        this.disableRouteMap = disableRouteMap;
    }

    @Override
    public void setDisableTripPlanner(boolean disableTripPlanner) {
        this.disableTripPlanner = disableTripPlanner;
    }

    @Override
    public void setDisableSpecialEvents(boolean disableSpecialEvents) {
        this.disableSpecialEvents = disableSpecialEvents;
    }

    @Override
    public void setDisableRegionalEvents(boolean disableRegionalEvents) {
        this.disableRegionalEvents = disableRegionalEvents;
    }

    @Override
    public void setDisableSpecialOffer(boolean disableSpecialOffer) {
        this.disableSpecialOffer = disableSpecialOffer;
    }

    @Override
    public void setDisableNotificationTile(boolean disableNotificationTile) {
        this.disableNotificationTile = disableNotificationTile;
    }

    @Override
    public void setDisableNextDepartureTile(boolean disableNextDepartureTile) {
        this.disableNextDepartureTile = disableNextDepartureTile;
    }

    @Override
    public void setDisableBusLocatorTile(boolean disableBusLocatorTile) {
        this.disableBusLocatorTile = disableBusLocatorTile;
    }

    @Override
    public boolean checkFirstRun() {
        // Reads the stored first-run flag, which obtainDAIU clears after a successful token
        // exchange.
        return AppConstants.getIsFirstRun();
    }

    @Override
    public void obtainDAIU() {
        // On success the first-run flag is cleared, so checkFirstRun returns false from then on. A
        // false result leaves the flag set, and failures only log each error message.
        BmNetwork.getInstance().obtainDaiuToken(App.getActivity(), new BmNetwork.ObtainDaiuTokenListener() {
            @Override
            public void onNext(boolean success) {
                Log.d(TAG, "onExchangeNext");
                if (success) {
                    AppConstants.setIsFirstRun(false);
                    Log.e(TAG, "DAIU token obtained");
                }
            }

            @Override
            public void onError(BMErrors bmErrors, Throwable e) {
                for (BMError error : bmErrors.getErrors()) {
                    Log.e(TAG, error.getMessage());
                }
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "onComplete");
            }
        });
    }

    @Override
    public void handleUserPhotoStatus() {
        // Only logs and checks no photo status.
        Log.d(TAG, "handleUserPhotoStatus()");
        Log.e(TAG, "handleUserPhotoStatus(): Trying to check for available account photos without enabling USES_ACCOUNT_PHOTO. Please enable 'USES_ACCOUNT_PHOTO' in the build.gradle file to be able to use this feature..");
    }

    @Override
    public void onGetPassesRequestSuccess(Passes passes_list) {
    }

    @Override
    public void onGetPassesRequestLocalPasses(ArrayList<Pass> local_passes) {
    }

    @Override
    public void onGetPassesRequestError(BMErrors errors) {
    }

    @Override
    public int calculateDrawerWidth(Activity context) {
        // Converts the screen width to dp, subtracts 56 dp, caps the result at 320 dp and converts
        // it back to pixels. For example, 1080 px at density 3 is 360 dp, minus 56 gives 304 dp,
        // which is returned as 912 px. A screen of 1440 px at density 2 gives 664 dp, which is
        // capped to 320 dp and returned as 640 px.
        DisplayMetrics metrics = new DisplayMetrics();
        Resources r = context.getResources();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        float navWidth = Math.min(width / r.getDisplayMetrics().density - 56, 320);
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, navWidth, r.getDisplayMetrics());
    }

    @Override
    public void registerAnalytics() {
        // Sends a content-view event to Answers that identifies the home screen.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Home Screen Entered")
                .putContentType("Home Screen of the App")
                .putContentId("HOME"));
    }

    /**
     * These private readers of the disable flags are used when the local tile list is built.
     */
    private boolean isDisableRouteMap() {
        return disableRouteMap;
    }

    private boolean isDisableTripPlanner() {
        return disableTripPlanner;
    }

    private boolean isDisableSchedules() {
        return disableSchedules;
    }

    public boolean isDisableSpecialEvents() {
        return disableSpecialEvents;
    }

    public boolean isDisableRegionalEvents() {
        return disableRegionalEvents;
    }

    public boolean isDisableSpecialOffer() {
        return disableSpecialOffer;
    }

    public boolean isDisableNotificationTile() {
        return disableNotificationTile;
    }

    private boolean isDisableBusLocatorTile() {
        return disableBusLocatorTile;
    }

    public boolean isDisableNextDepartureTile() {
        return disableNextDepartureTile;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network, or one that is not connected, counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
