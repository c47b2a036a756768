/*
 * Loads passes from the API and from the local pass cache and reports them to a listener on the
 * main thread. execute first checks that the SDK is initialized and that the device clock does not
 * read earlier than the stored last access time. If queued local pass uses exist and the network
 * is up, it waits for a batch upload to finish by registering sendBatchPassCallback; otherwise it
 * fetches at once. fetchPasses starts the cloud request and the cached-pass read together: the
 * cloud response is saved to the cache on a computation thread and delivered through
 * onGetPassesRequestSuccess, while cached passes go to onGetPassesRequestLocalPasses. Both Rx
 * chains are held in one CompositeSubscription, and isCancelled gates every listener call so that
 * nothing is delivered after cancel.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;
import co.tallato.sdk.Helpers.TimingLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import rx.Observable;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

@Deprecated
public final class GetPassesRequest extends ApiRequest implements JsonRestRequestListener
{
    private static final String TAG = GetPassesRequest.class.getSimpleName();
    private TimingLogger timingLogger;
    /**
     * Set only by cancel, and checked before each listener call and before the scheduled fetch in
     * sendBatchPassCallback.
     */
    private boolean isCancelled = false;
    private Activity activity;
    private GetPassesRequestListener callback;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private String loadingMessage;
    /**
     * Becomes true only when the cache read found at least one pass; while it is false, the cloud
     * success handler reads the cache again after the response has been handled.
     */
    private boolean offlinePassProcessed;

    /**
     * Kept as a field so that execute and cancel add and remove the very same instance in
     * SDKUtility.
     */
    private final SendBatchPassUsesRequest.SendBatchPassCallback sendBatchPassCallback =
            new SendBatchPassUsesRequest.SendBatchPassCallback() {
                @Override
                public void onFinish() {
                    // cancel removes this callback before it sets isCancelled, so a cancelled
                    // request neither fetches nor needs to unregister here.
                    if (!isCancelled){
                        Log.d(TAG, "onFinish: Executing scheduled call");
                        fetchPasses();
                        TallatoSDK.SDKUtility.removeSendBatchPassCallback(this);
                    }
                }
            };

    /**
     * Success carries the cloud result and LocalPasses carries the cached passes, possibly an
     * empty list. Error carries API errors, the coded errors posted by this class, or the network
     * error.
     */
    public interface GetPassesRequestListener
    {
        void onGetPassesRequestSuccess(Passes passes);
        void onGetPassesRequestLocalPasses(ArrayList<Pass> local_passes);
        void onGetPassesRequestError(@Nullable BMErrors errors);
    }

    /**
     * Class constructor
     */
    public GetPassesRequest(@NonNull Activity activity, @Nullable GetPassesRequestListener callback, @Nullable String loadingMessage) {
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
        this.offlinePassProcessed = false;
        this.isCancelled = false;
    }

    /**
     * Executes the Get Passes Request
     */
    @Deprecated
    public GetPassesRequest execute() {

        // Without initialization, an error with code 100 is posted to the main thread and no check
        // or fetch runs.
        if(!TallatoSDK.isInitialized())
        {
            postErrors(100);
        } else {
            // Created only on this branch, and the response handlers add splits to it, so they
            // depend on execute having reached this point.
            timingLogger = new TimingLogger(TAG, "Execute");


            // When the clock check fails, the user has already been logged out and an error
            // posted, so no fetch starts.
            if (!isTimeInconsistent()) {

                // Removing first means a repeated execute on the same object does not leave an
                // earlier registration behind.
                TallatoSDK.SDKUtility.removeSendBatchPassCallback(sendBatchPassCallback);

                LocalPassUseDatabaseManager.PassUse[] localPassUses = LocalPassUseDatabaseManager.getInstance(activity).getAllQueuedPassUsesFromDB();


                // Queued pass uses are uploaded before fetching, but only when there is a network
                // to send them over; with no queue or no network, passes are fetched immediately.
                if (localPassUses != null && localPassUses.length > 0 && ApiUtility.internetIsAvailable(activity)) {

                    Log.d(TAG, "execute: Scheduling fetch passes after batch pass finishes");

                    // If an upload is already running, only the callback is added, so no second
                    // upload starts; otherwise a new upload is started and the callback added
                    // after it.
                    if (TallatoSDK.SDKUtility.getPassUseBatchSyncInProgress()) {
                        TallatoSDK.SDKUtility.addSendBatchPassCallback(sendBatchPassCallback);
                    } else {
                        new SendBatchPassUsesRequest(activity).execute();
                        TallatoSDK.SDKUtility.addSendBatchPassCallback(sendBatchPassCallback);
                    }

                } else {
                    fetchPasses();
                }
            }
        }

        return(this);
    }

    /**
     * Both loads start together, so the cached passes may reach the listener before or after the
     * cloud result.
     */
    private void fetchPasses() {
        getCloudPasses();
        getOfflinePasses();
    }

    /**
     * Returns true, after logging out and posting error 122, when the stored last access time is
     * later than now; otherwise it stores now as the new last access time. For example, a stored
     * time of 10:00 checked at 9:30 fails the check.
     */
    private boolean isTimeInconsistent() {

        Calendar lastAccessTime = UserAccountDatabaseManager.getInstance(activity).getLastAccessTime();
        Calendar currentTime = new GregorianCalendar();

        if (lastAccessTime.getTime().after(currentTime.getTime())) {
            TallatoSDK.logout(activity);
            postErrors(122);
            return true;
        } else {
            UserAccountDatabaseManager.getInstance(activity).insertOrUpdateLastAccessTime(new GregorianCalendar());
            return false;
        }
    }

    private void getCloudPasses()
    {
        // Without a network, the listener gets the network error synchronously and no request is
        // registered with the SDK.
        if( ApiUtility.internetIsAvailable(this.activity))
        {
            //region Build Up Url and Parameters

            String request_url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/passes";
            // The auth token travels in the query string, which is why only request_url is logged
            // below.
            String request_params = "?oauth_token=" + TallatoSDK.SDKUtility.getAuthToken();

            //endregion

            //region Send Request
            TallatoSDK.addApiRequest(this);
            Log.d(TAG + ".JsonRestRequest", "GET " + request_url);
            // The request is kept in the inherited mRequest, and its reply arrives at
            // onSuccessfulResponse or onErroneousResponse because this object is the listener.
            this.mRequest = new JsonRestRequest(this.activity,this.loadingMessage, this, TallatoSDK.SDKUtility.getAlertOnErrors()).get(request_url + request_params);
            //endregion
        }
        else //No Internet Connection
        {
            postNetworkError();
        }
    }

    /**
     * Success Response
     * @param response Response from API
     */
    @Override
    public void onSuccessfulResponse(JsonResponse response)
    {
        Log.d(TAG, response.toString());

        timingLogger.addSplit("Cloud passes query done");
        TallatoSDK.removeApiRequest(this);
            // Processing is deferred onto a computation thread. The response is saved over the
            // cache unless a batch upload is in progress, in which case the cached passes are
            // returned and the response is ignored; the result is then checked for photo
            // requirements and delivered on the main thread.
            Subscription cloudSubs = Observable.defer(new Func0<Observable<Passes>>() {
                @Override
                public Observable<Passes> call() {
                    try {

                        if (!TallatoSDK.SDKUtility.getPassUseBatchSyncInProgress()) {  //don't make any DB updates from cloudpass response if batch sync in progress
                            ArrayList<Pass> cachedPasses;
                            //To handle IllegalStateException add deletion of db and subsequent fetch of cached passes in case an exception is thrown
                            try {
                                // If reading the cache throws IllegalStateException, the database
                                // is deleted and read again, and a second failure falls to the
                                // outer catch.
                                cachedPasses = PassCacheDatabaseManager.getInstance(activity).getAllCachedPasses(new GregorianCalendar());
                            } catch (IllegalStateException exception) {
                                PassCacheDatabaseManager.getInstance(activity).deleteDb();
                                cachedPasses = PassCacheDatabaseManager.getInstance(activity).getAllCachedPasses(new GregorianCalendar());
                            }

                            // The parser receives both the response and the current cached passes,
                            // and the Passes it returns is what the listener receives.
                            return Observable.just(PassCacheDatabaseManager.getInstance(activity).parseJsonResponseAndSaveWithDBClear(response, cachedPasses));

                        } else {  //return cached passes without DB update, ignoring cloud response
                            ArrayList<Pass> cachedPasses = PassCacheDatabaseManager.getInstance(activity).getAllCachedPasses(new GregorianCalendar());
                            return Observable.just(new Passes(cachedPasses, null));
                        }


                    } catch (Exception e) {
                        Observable.error(e);
                    }
                    // Any exception ends here, and toSingle turns this empty stream into an error,
                    // so the subscriber posts error 102.
                    return Observable.empty();
                }
            }).doOnNext(new Action1<Passes>() {
                @Override
                public void call(Passes passes) {
                    ArrayList<Pass> sortedPasses = passes.getPasses();
                    Collections.sort(sortedPasses, new PassDateComparator());
                    boolean photoAlert = false;
                    // A pass with any allowed photo statuses raises the alert when no user photo
                    // is set or the photo's status is not among them. For example, allowed {A}
                    // with user status B raises it, while an empty set never does. Only one error
                    // 127 is posted, however many passes fail.
                    for(Pass pass : sortedPasses){
                        if (pass.getAllowedPhotoStatuses().size() > 0) {
                            if (TallatoSDK.SDKUtility.getUserPhoto() == null) {
                                Log.d(TAG, "pass has photo requirements and user photo is null in the TallatoSDK");
                                photoAlert = true;
                            }
                            if (TallatoSDK.SDKUtility.getUserPhoto() != null && pass.getAllowedPhotoStatuses().contains(TallatoSDK.SDKUtility.getUserPhoto().getStatus()) == false)
                                photoAlert = true;
                        }
                    }
                    if (photoAlert)
                        postErrors(127);
                }
            }).toSingle().subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleSubscriber<Passes>() {
                @Override
                public void onSuccess(Passes value) {
                    timingLogger.addSplit("Local cloud passes processing");
                    if (callback != null && !isCancelled) {
                        callback.onGetPassesRequestSuccess(value);
                        timingLogger.dumpToLog();
                    }
                    // A cache that was empty on the first read is read again now, after the
                    // response has been handled.
                    if (!offlinePassProcessed) {
                        getOfflinePasses();
                    }
                }


                @Override
                public void onError(Throwable error) {
                    Log.e(TAG, error.toString());
                    // Any failure in the chain, including an empty result, reaches the listener as
                    // error 102 through postErrors.
                    postErrors(102);
                }
            });

        // Held so that cancel can drop the chain before it delivers.
        subscriptions.add(cloudSubs);
    }

    /**
     * Reads all cached passes on a computation thread, sorts them, applies the same photo check as
     * the cloud path, and hands the list to onGetPassesRequestLocalPasses on the main thread, even
     * when it is empty.
     */
    private void getOfflinePasses() {

        Subscription offlinePassSubs = Observable.defer(new Func0<Observable<Pass>>() {
            @Override
            public Observable<Pass> call() {
                return Observable.from(PassCacheDatabaseManager.getInstance(activity).getAllCachedPasses(new GregorianCalendar()));
            }
        }).toList().map(new Func1<List<Pass>, List<Pass>> () {
            @Override
            public List<Pass> call(List<Pass> passes) {
                // offlinePassProcessed is written here on a computation thread and read by the
                // cloud onSuccess on the main thread.
                timingLogger.addSplit("Offline passes query done");
                // An empty cache leaves the flag false, so the cloud path reads the cache again
                // after its response.
                if (passes.isEmpty()) {
                    offlinePassProcessed = false;
                } else {
                    offlinePassProcessed = true;
                    Collections.sort(passes, new PassDateComparator());
                    boolean photoAlert = false;
                    for(Pass pass : passes){
                        if (pass.getAllowedPhotoStatuses().size() > 0) {
                            if (TallatoSDK.SDKUtility.getUserPhoto() == null) {
                                Log.d(TAG, "pass has photo requirements and user photo is null in the TallatoSDK");
                                photoAlert = true;
                            }
                            if (TallatoSDK.SDKUtility.getUserPhoto() != null && !pass.getAllowedPhotoStatuses().contains(TallatoSDK.SDKUtility.getUserPhoto().getStatus()))
                                photoAlert = true;
                        }
                    }
                    if (photoAlert)
                        postErrors(127);
                }
                return passes;

            }
        }).toSingle().subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleSubscriber<List<Pass>>() {
            @Override
            public void onSuccess(List<Pass> offlinePasses) {
                Log.d(TAG, "Offline passes complete");
                timingLogger.addSplit("Offline passes local processing");
                if (callback != null && !isCancelled) {
                    callback.onGetPassesRequestLocalPasses((ArrayList<Pass>) offlinePasses);
                }

            }

            @Override
            public void onError(Throwable error) {
                // Failures here are only logged, and the listener is not told.
                Log.e(TAG, error.toString());
            }
        });

        subscriptions.add(offlinePassSubs);
    }

    private void updateActivePassInCache(@Nullable  Pass activePass){
        // Saves only a pass whose status at the current time is "USING"; null or any other status
        // is ignored.
        if (activePass!=null && activePass.getStatus(Calendar.getInstance()).equals("USING")) {

            boolean result = PassCacheDatabaseManager.getInstance(activity).saveRecentPass(activePass);
            Log.d(TAG, "Saving active pass to DB result " + String.valueOf(result) );
        }
    }


    @Override
    public void onErroneousResponse(JsonResponse response)
    {
        timingLogger.addSplit("Error");
        TallatoSDK.removeApiRequest(this);

        BMErrors errors = new BMErrors(response);
        // handleSpecialErrors sees the errors first; the listener is called only when it returns
        // false and the request is not cancelled.
        if(TallatoSDK.SDKUtility.handleSpecialErrors(activity,errors) == false) {
            if (callback != null && !isCancelled) {
                this.callback.onGetPassesRequestError(errors);
            }
        }
        timingLogger.dumpToLog();
    }

    @Override
    public void cancel() {
        // The scheduled-fetch callback goes first, so a batch upload that ends later cannot start
        // a fetch. Then the request is marked cancelled, the activity reference dropped, the
        // request deregistered and the subscriptions cleared.
        TallatoSDK.SDKUtility.removeSendBatchPassCallback(sendBatchPassCallback);
        super.cancel();
        Log.d(TAG, "GetPassesRequest is cancelled");
        this.isCancelled = true;
        this.activity = null;
        TallatoSDK.removeApiRequest(this);
        unSubscribe();
    }

    public void unSubscribe() {
        // clear unsubscribes the held chains but leaves the CompositeSubscription usable; here it
        // runs on a new thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                subscriptions.clear();
            }
        });
        thread.start();

    }

    private void postErrors(final int responseCode) {

        // Errors are built and delivered on the main thread whichever thread calls, including the
        // photo error raised on computation threads.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BMErrors errors = new BMErrors();
                errors.add(new BMError(responseCode, TallatoSDK.ResponseCode.getResultMessage(responseCode)));
                if (callback != null && !isCancelled) {
                    callback.onGetPassesRequestError(errors);
                }
            }
        });

    }


    /**
     * Unlike postErrors, this calls the listener on the caller's thread, with a fixed code and
     * message.
     */
    private void postNetworkError() {
        BMErrors errors = new BMErrors();
        errors.add(new BMError(5033333, "Network connectivity error. Cloud passes are currently unavailable. "));
        if (callback != null && !isCancelled) {
            this.callback.onGetPassesRequestError(errors);
        }
    }
}
