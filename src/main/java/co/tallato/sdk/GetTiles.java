/*
 * Assembles the list of tiles in two stages and reports each stage to a GetTilesListener. execute
 * clears the shared mTiles list. processLocalTiles then reads cached passes and notifications on
 * the IO scheduler, adds at most one available-pass, active-pass and notification tile, and hands
 * mTiles to onNextLocalTiles on the main thread. Only after that stage succeeds or fails does
 * getCloudTiles query api.getTiles, rebuild mTiles from the server's tile array and pass it to
 * onNextCloudTiles. Both stages pass the same mTiles object, so a listener that keeps the local
 * list sees it cleared and refilled with cloud tiles.
 */
package co.tallato.sdk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import co.tallato.sdk.Api.JsonResponse;

import com.squareup.okhttp.ResponseBody;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import rx.Observable;
import rx.Observer;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class GetTiles {

    public interface GetTilesListener{
        void onNextLocalTiles(ArrayList<Tile> tiles);
        void onNextCloudTiles(ArrayList<Tile> tiles);
        void onError(BMErrors errors, Throwable e);
        void onComplete();
    }

    private Context context;
    private GetTilesListener callback;
    /**
     * Shared by the local and cloud stages and by every add helper; cleared at the start of
     * execute and again when a cloud response arrives.
     */
    private ArrayList<Tile> mTiles = new ArrayList<>();
    /**
     * Kept across executes. The oauth token entry is removed when logged out.
     */
    private final Map<Object, Object> queryParameters = new HashMap<>();
    private static final String TAG = GetTiles.class.getSimpleName();
    private API api;


    protected GetTiles(Context context, GetTilesListener callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * On an uninitialized SDK only onError runs, synchronously. Otherwise the cloud request starts
     * from the Runnable that the local stage runs after its success or error.
     */
    public void execute(API api){
        this.api = api;

        if(!TallatoSDK.isInitialized()){
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED,
                    TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));

            callback.onError(errors, new Throwable("SDK Not Initialized"));
        }else {
            // Cleared before the local stage, so tiles from an earlier execute are not reported
            // again.
            mTiles.clear();
            processLocalTiles(new Runnable() {
                @Override
                public void run() {
                    getCloudTiles();
                }
            });
        }
    }

    private void getCloudTiles() {

        // client_id is sent on every call. oauth_token is added when logged in and removed
        // otherwise, because the map keeps its entries from earlier executes.
        if (TallatoSDK.isLoggedIn()) {
            queryParameters.put("client_id", TallatoSDK.SDKUtility.getClientId());
            queryParameters.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
        } else {
            queryParameters.put("client_id", TallatoSDK.SDKUtility.getClientId());
            queryParameters.remove("oauth_token");
        }

        // Network failures go through postError, and onComplete is reached only when the cloud
        // stream ends without error.
        api.getTiles(queryParameters).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onCompleted() {
                        callback.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        postError(e);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                        BMErrors bmErrors = new BMErrors();

                        try {
                            // Cleared again so the cloud list replaces the local tiles instead of
                            // being appended to them.
                            mTiles.clear();

                            String rawResponse = responseBody.string();
                            JsonResponse response = new JsonResponse(rawResponse);
                            JSONArray rawTiles = response.getData().getJSONArray("tiles");

                            for (int i = 0; i < rawTiles.length(); i++) {
                                // Entries for which TileFactory returns null are skipped, so one
                                // unrecognized entry does not fail the whole list.
                                Tile tile = TileFactory.getTile(rawTiles.getJSONObject(i));
                                if (tile != null)
                                    mTiles.add(tile);
                            }
                            callback.onNextCloudTiles(mTiles);

                        } catch (Exception e) {
                            // Any exception while reading the body, parsing the JSON or building
                            // tiles, including a missing tiles array, is reported as a single
                            // API_ERROR.
                            bmErrors.add(new BMError(TallatoSDK.ResponseCode.API_ERROR,
                                    TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.API_ERROR)));
                            callback.onError(bmErrors, new Throwable("Something went wrong when parsing the servers response"));
                        }
                    }
                });
    }

    /**
     * Logs the throwable and reports a single API_ERROR; used both for cloud stream errors and for
     * failures of the local stage.
     */
    private void postError(Throwable e){
        Log.e(TAG, e.getMessage(), e);

        BMErrors bmErrors = new BMErrors();
        bmErrors.add(new BMError(TallatoSDK.ResponseCode.API_ERROR,
                TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.API_ERROR)));

        callback.onError(bmErrors, new Throwable("Something went wrong when parsing the servers response"));
    }

    /**
     * The Runnable runs after the listener call in both outcomes, so a failure in reading the
     * cache still lets the cloud request go ahead.
     */
    private void processLocalTiles(@NonNull final Runnable onCompleteRunnable){

        Observable.defer(new Func0<Observable<Pass>>() {
            @Override
            public Observable<Pass> call() {
                Observable<Pass> observable;
                try{
                    // Passes are read inside defer, so the database is queried on the IO thread at
                    // subscription time with the current time. Any exception becomes an empty
                    // stream rather than an error.
                    observable = Observable.from(PassCacheDatabaseManager.getInstance(context).getAllCachedPasses(Calendar.getInstance()));
                }catch (Exception e){
                    observable = Observable.empty();
                }

                return observable;
            }
        }).filter(new Func1<Pass, Boolean>() {
            @Override
            public Boolean call(Pass pass) {
                return pass != null;
            }
        }).toSortedList(new Func2<Pass, Pass, Integer>() {
            @Override
            public Integer call(Pass pass, Pass pass2) {
                // Passes without a modified time sort before the others: if pass has none the
                // result is -1, otherwise if pass2 has none it is 1, and with both set older times
                // come first. When both are null the result is -1 in either order.
                Integer order;
                if(pass.getTimeModified() == null)
                    order = -1;
                else if(pass2.getTimeModified() == null)
                    order = 1;
                else
                    order = pass.getTimeModified().compareTo(pass2.getTimeModified());

                return order;
            }
        }).map(new Func1<List<Pass>, List<Pass>>() {
            // Runs once on the sorted list, which toSortedList emits even when it is empty. Tiles
            // are added to mTiles as side effects in a fixed order (available pass, active pass,
            // notification), and the pass list itself is passed through unchanged.
            @Override
            public List<Pass> call(List<Pass> passes) {

                //
                // Add AvailablePassTile if it doesn't exist.
                //
                addAvailablePassTile((ArrayList<Pass>) passes);
                //
                // Add ActivePassTile if there are active passes.
                //
                addActivePassTile();

                // Add notifications to the end of the tile list.
                addNotificationToTiles();
                
                return passes;
            }
        }).toSingle().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<List<Pass>>() {
                    // The emitted pass list is ignored; the listener gets mTiles, which the map
                    // step filled.
                    @Override
                    public void onSuccess(List<Pass> postList) {
                        Log.d(TAG,"Local tiles: " + mTiles.toString());
                        callback.onNextLocalTiles(mTiles);
                        onCompleteRunnable.run();
                    }

                    @Override
                    public void onError(Throwable error) {
                        postError(error);
                        onCompleteRunnable.run();
                    }
                });

    }

    /**
     * The tile comes from PassesOrganizerServant.getLastAvailablePass over the sorted passes. It
     * is added only if mTiles holds no tile of type available_pass and that call returns a pass.
     */
    private void addAvailablePassTile(ArrayList<Pass> passes){

        if (!availablePassTileExists()) {
            PassesOrganizerServant organizer = new PassesOrganizerServant(passes);

            Pass availablePass = organizer.getLastAvailablePass();

            if (availablePass != null) {
                mTiles.add(new AvailablePassTile(availablePass));
            }

        }
    }

    /**
     * Keeps only unread notifications. A single unread notification is shown directly, several are
     * narrowed to one by chooseNotificationToShow, and none adds no tile.
     */
    private void addNotificationToTiles(){
        ArrayList<Notification> notifications = NotificationsDatabaseManager.getInstance(context, TallatoSDK.isLoggedIn()).getCachedNotificationsFromDB();

        if(notifications.size() != 0){

            ArrayList<Notification> unreadNotifications = new ArrayList<>();

            for (Notification n : notifications) {
                if(!n.getRead())
                    unreadNotifications.add(n);
            }

            if(unreadNotifications.size() != 0) {

                if (unreadNotifications.size() == 1) {
                    mTiles.add(new NotificationTile(unreadNotifications.get(0)));
                } else{
                    Notification notification = chooseNotificationToShow(unreadNotifications);
                    if(notification != null) {
                        mTiles.add(new NotificationTile(notification));
                    }
                }
            }
        }
    }

    /**
     * Only for logged-in users. Recent passes come from the cache; on a first-time login with none
     * cached, the passes active now are loaded and saved as the recent set. First-time logins then
     * keep only the passes from getLatestActivePasses, while other logins keep every pass whose
     * status now is USING, and a non-empty result becomes one ActivePassTile. Exceptions are
     * printed and swallowed so that the local stage still completes.
     */
    private void addActivePassTile(){

        if (TallatoSDK.isLoggedIn()) {

            try {
                ArrayList<Pass> activeRecentPasses;
                Passes passes = PassCacheDatabaseManager.getInstance(context).getRecentPasses();
                ArrayList<Pass> recentPasses = passes.getPasses();

                if((recentPasses == null || recentPasses.size() == 0) && TallatoSDK.getFirstTimeLogin()){
                    recentPasses = PassCacheDatabaseManager.getInstance(context).getActivePasses(new GregorianCalendar());
                    PassCacheDatabaseManager.getInstance(context).save(new Passes(recentPasses,null));
                }

                if (recentPasses != null && recentPasses.size() != 0) {

                    if(TallatoSDK.getFirstTimeLogin())
                        activeRecentPasses = getLatestActivePasses(recentPasses);
                    else {
                        activeRecentPasses = new ArrayList<>();
                        for (Pass p : recentPasses) {
                            if (p.getStatus(new GregorianCalendar()).equals("USING")) {
                                activeRecentPasses.add(p);
                            }
                        }
                    }

                    if (activeRecentPasses.size() != 0) {
                        mTiles.add(new ActivePassTile(activeRecentPasses));
                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }


    }

    /**
     * Collects the modified times of passes whose status now is USING and picks the one nearest to
     * now. It then returns every pass in recentPasses whose modified time equals that date. With
     * no USING pass the nearest date is null, nothing matches, and the list is empty.
     */
    private ArrayList<Pass> getLatestActivePasses(ArrayList<Pass> recentPasses){

        ArrayList<Pass> activeRecentPasses = new ArrayList<>();

        List<Date> timeModifiedDates = new ArrayList<>();
        for (Pass pass : recentPasses) {
            if (pass.getStatus(new GregorianCalendar()).equals("USING")) {
                timeModifiedDates.add(pass.getTimeModified().getTime());
            }
        }

        Date nearestDate = getNearestDate(timeModifiedDates, new GregorianCalendar().getTime());

        for(Pass pass : recentPasses){
            if(pass.getTimeModified().getTime().equals(nearestDate))
                activeRecentPasses.add(pass);
        }

        return activeRecentPasses;
    }

    /**
     * Returns the date with the smallest absolute distance from currentDate, with a minDiff of -1
     * marking that none has been seen yet. Ties keep the earlier entry because of the strict
     * less-than. Example: dates 10:00 and 11:30 with current time 11:00 give differences of 60 and
     * 30 minutes, so 11:30 is returned. An empty list returns null.
     */
    public static Date getNearestDate(List<Date> dates,Date currentDate){
        long minDiff=-1, currentTime = currentDate.getTime();
        Date minDate = null;
        for (Date date : dates) {
            long diff =Math.abs(currentTime - date.getTime());
            if((minDiff==-1) || (diff<minDiff)) {
                minDiff = diff;
                minDate = date;
            }
        }
        return minDate;
    }

    /**
     * Notifications flagged by getShowInTiles take priority: the most recent of them is chosen,
     * and only when there are none does the most recent normal notification win.
     */
    private Notification chooseNotificationToShow(ArrayList<Notification> notifications){
        ArrayList<Notification> importantNotifications = new ArrayList<>();
        ArrayList<Notification> normalNotifications = new ArrayList<>();
        for(Notification notification : notifications){
            if(notification.getShowInTiles())
                importantNotifications.add(notification);
            else
                normalNotifications.add(notification);
        }

        Notification importantNotification = getMostRecentNotification(importantNotifications);
        if(importantNotification == null)
            importantNotification = getMostRecentNotification(normalNotifications);

        return importantNotification;
    }

    private boolean availablePassTileExists() {
        boolean exists = false;

        for(Tile tile : mTiles){
            if(tile.getTileType().equals("available_pass")){
                exists = true;
                break;
            }
        }
        return exists;
    }

    /**
     * A single element is returned as is. Otherwise the list is sorted in place with
     * Notification.StartDateComparator and its last element is taken, so the caller's list is
     * reordered. An empty list gives null.
     */
    private Notification getMostRecentNotification(ArrayList<Notification> notifications){

        Notification mostRecentNotifications;

        if(notifications.size() == 1) {
            mostRecentNotifications = notifications.get(0);
        } else if(notifications.size() > 0) {

            int i = notifications.size() - 1;
            Collections.sort(notifications, new Notification.StartDateComparator());
            mostRecentNotifications = notifications.get(i);
        } else{
            mostRecentNotifications = null;
        }

        return mostRecentNotifications;
    }
}
