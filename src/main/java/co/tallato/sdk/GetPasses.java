/*
 * Fetches a user's passes from two sources at once, the cloud pass endpoint and the local pass
 * cache, and hands each result to a GetPassesListener. execute first compares the stored last
 * access time with the device clock; if the stored time lies in the future, it logs the user out
 * and reports an error instead of fetching. Otherwise both requests start, and each result is
 * checked against the user photo's status, with error 127 reported when a pass needs a photo
 * status the user lacks. Two AtomicBoolean flags let whichever request finishes second call
 * onComplete, and one CompositeSubscription holds both requests so unsubscribe cancels them
 * together.
 */
package co.tallato.sdk;

import android.content.Context;
import android.util.Log;

import co.tallato.sdk.Api.JsonResponse;

import com.squareup.okhttp.ResponseBody;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * This class grabs all available pass information from the cloud and stores it
 * offline. It will also pull stored offline passes and send them to the
 * callback.
 */

public class GetPasses {
    private static final String TAG = "GetPasses";
    /**
     * Receives every result on the Android main thread, because both observables observe there;
     * the one exception is the time-inconsistency error, which arrives on the thread that called
     * execute.
     */
    private GetPassesListener getPassesListenerCallback;
    private Context context;

    /**
     * Holds both request subscriptions so unsubscribe can cancel whichever is still running.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    // These values are set whenever each observable completes.
    private AtomicBoolean cloudRequestFinished = new AtomicBoolean(false);
    /**
     * Each flag is set by its own request's terminal callback and read by the other request's.
     * Both terminal callbacks run on the main thread, so only the later one sees both flags true
     * and calls onComplete. The flags are never reset, so this coordination covers one execute per
     * instance.
     */
    private AtomicBoolean localRequestFinished = new AtomicBoolean(false);

    /**
     * Private no-argument constructor, so an instance always gets a context and a listener through
     * the protected one.
     */
    private GetPasses() {

    }

    protected GetPasses(Context context, GetPassesListener getPassesListener) {
        this.context = context;
        this.getPassesListenerCallback = getPassesListener;
    }

    public void execute() {
        Calendar storedLastAccessTime = UserAccountDatabaseManager.getInstance(
                context).getLastAccessTime();
        Calendar currentTime = new GregorianCalendar();

        // A stored time after the current time means the device clock is behind the last recorded
        // access. For example, stored 10:00 with now 09:30 takes the logout path, while stored
        // 09:00 with now 09:30 records 09:30 and fetches.
        if (storedLastAccessTime.getTime().after(currentTime.getTime())) {
            checkLastAccessTime();
        } else {
            // The new access time is written before the requests start, so the next execute
            // compares against this run.
            UserAccountDatabaseManager.getInstance(context)
                    .insertOrUpdateLastAccessTime(new GregorianCalendar());
            getAllPasses();
            getOfflinePasses();
        }
    }

    /**
     * Logs the user out and reports TIME_INCONSISTENCY_DETECTED through onError; neither request
     * runs, so onComplete is never called for this execute.
     */
    private void checkLastAccessTime() {
        TallatoSDK.logout(context);
        BMErrors bmErrors = new BMErrors();
        bmErrors.add(new BMError(TallatoSDK.ResponseCode.TIME_INCONSISTENCY_DETECTED,
                TallatoSDK.ResponseCode
                        .getResultMessage(TallatoSDK.ResponseCode.TIME_INCONSISTENCY_DETECTED)));
        getPassesListenerCallback.onError(bmErrors, new Throwable("Time Inconsistency"));
    }

    /**
     * Call the cloud to get all the passes.
     */
    private void getAllPasses() {
        // The cloud call runs on an io thread with the current auth token and delivers on the main
        // thread; the response body is handled entirely in onNext.
        Subscription cloudPassesSub = RestClient.get().getAllPasses(
                TallatoSDK.SDKUtility.getAuthToken()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<ResponseBody>() {
                @Override
                public void onCompleted() {
                    cloudRequestFinished.set(true);
                    if (localRequestFinished.get()) {
                        getPassesListenerCallback.onComplete();
                    }
                }

                // A failed request still counts as finished: the listener gets an empty BMErrors
                // with the throwable, then onComplete if the local read has already ended.
                @Override
                public void onError(Throwable e) {
                    Log.e(TAG, e.getMessage(), e);
                    cloudRequestFinished.set(true);
                    getPassesListenerCallback.onError(new BMErrors(), e);

                    if (localRequestFinished.get()) {
                        getPassesListenerCallback.onComplete();
                    }
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    BMErrors bmErrors = new BMErrors();
                    boolean hasUnmetPhotoRequirement = false;

                    try {
                        // string() reads the whole body. Any exception from here on, including
                        // from parsing, saving or the listener calls inside this try, is reported
                        // as API_ERROR by the catch below.
                        String jsonString = responseBody.string();
                        JsonResponse jsonResponse = new JsonResponse(jsonString);
                        Passes passes;
                        // Outside a batch sync, the response replaces the cached passes: the
                        // database is cleared and refilled from the JSON. During a batch sync the
                        // response is read but not saved, and the passes cached for the current
                        // time are returned instead, wrapped in Passes with null as its second
                        // argument.
                        if (!TallatoSDK.SDKUtility.getPassUseBatchSyncInProgress()) {
                            passes = PassCacheDatabaseManager.getInstance(context).parseJsonResponseAndSaveWithDBClear(jsonResponse);
                        } else {
                            ArrayList<Pass> passArrayList = PassCacheDatabaseManager.getInstance(context).getAllCachedPasses(new GregorianCalendar());
                            passes = new Passes(passArrayList, null);
                        }

                        // Only passes with a non-empty allowed photo status list are checked. Such
                        // a pass is unmet when there is no user photo, or when the photo's status
                        // is not in the list, e.g. allowed statuses {A, B} with photo status C.
                        // One unmet pass is enough to set the flag.
                        for (Pass pass : passes.getPasses()) {
                            if (pass.getAllowedPhotoStatuses().size() > 0) {
                                if (TallatoSDK.SDKUtility.getUserPhoto() == null ) {
                                    Log.d(TAG, "pass has photo requirements and user photo is " +
                                            "null in the TallatoSDK");
                                    hasUnmetPhotoRequirement = true;
                                }
                                if (TallatoSDK.SDKUtility.getUserPhoto() != null &&
                                        !pass.getAllowedPhotoStatuses().contains
                                                (TallatoSDK.SDKUtility.getUserPhoto().getStatus())) {
                                    hasUnmetPhotoRequirement = true;
                                }

                            }
                        }
                        // At most one error 127 is reported per response, and the passes are still
                        // delivered afterwards through onNextCloudPasses.
                        if (hasUnmetPhotoRequirement) {
                            bmErrors.add(new BMError(127,
                                    TallatoSDK.ResponseCode.getResultMessage
                                            (127)));
                            getPassesListenerCallback.onError(bmErrors, new Throwable("BMErrors occures"));
                        }
                        getPassesListenerCallback.onNextCloudPasses(passes);
                    } catch (Exception e) {
                        bmErrors.add(new BMError(TallatoSDK.ResponseCode.API_ERROR,
                                TallatoSDK.ResponseCode
                                        .getResultMessage(TallatoSDK.ResponseCode.API_ERROR)));
                        getPassesListenerCallback.onError(
                                bmErrors, new Throwable("Something went wrong when parsing the servers response"));
                    }
                }
            });
        compositeSubscription.add(cloudPassesSub);
    }

    /**
     * Pull all the passes stored in the local database. Passes will be emitted to onNext.
     */
    private void getOfflinePasses() {
        // Observable.just wraps the list that getOffLinePasses has already returned; it emits that
        // single list and then completes.
        Subscription offlinePassesSub = Observable.just(getOffLinePasses(context))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<Pass>>() {
                @Override
                public void onCompleted() {
                    localRequestFinished.set(true);
                    if (cloudRequestFinished.get()) {
                        getPassesListenerCallback.onComplete();
                    }
                }

                // Errors are logged and handed to offlinePassesOnError, which also marks the local
                // read finished.
                @Override
                public void onError(Throwable e) {
                    Log.e(TAG, e.getMessage(), e);
                    offlinePassesOnError(e);
                }

                @Override
                public void onNext(ArrayList<Pass> passes) {
                    boolean hasUnmetPhotoRequirement = false;

                    // A null list skips both the photo check and onNextLocalPasses; onCompleted
                    // still runs afterwards, so onComplete is not held up.
                    if (passes != null) {
                        for (Pass pass : passes) {
                            // Applies the same photo rule as the cloud path: a pass is unmet when
                            // it lists allowed statuses and the user photo is missing or its
                            // status is not among them.
                            if (pass.getAllowedPhotoStatuses().size() > 0) {
                                if (TallatoSDK.SDKUtility.getUserPhoto() == null) {
                                    Log.d(TAG, "pass has photo requirements and user photo is " +
                                            "null in the TallatoSDK");
                                    hasUnmetPhotoRequirement = true;
                                }
                                UserPhoto userPhoto = TallatoSDK.SDKUtility.getUserPhoto();
                                if (userPhoto != null &&
                                        !pass.getAllowedPhotoStatuses().contains
                                                (userPhoto.getStatus())) {
                                    hasUnmetPhotoRequirement = true;
                                }
                            }
                        }
                        if (hasUnmetPhotoRequirement) {
                            BMErrors bmErrors = new BMErrors();
                            bmErrors.add(new BMError(127,
                                    TallatoSDK.ResponseCode.getResultMessage
                                            (127)));
                            getPassesListenerCallback.onError(bmErrors, new Throwable("" +
                                    "BMErrors occured when getting local passes"));
                        }
                        // Local passes are delivered even when error 127 was just reported for
                        // them.
                        getPassesListenerCallback.onNextLocalPasses(passes);
                    }
                }
            });
        compositeSubscription.add(offlinePassesSub);
    }

    /**
     * Reports API_ERROR with the original throwable, then marks the local read finished and calls
     * onComplete if the cloud request has already ended.
     */
    private void offlinePassesOnError(Throwable e) {
        BMErrors bmErrors = new BMErrors();
        bmErrors.add(new BMError(TallatoSDK.ResponseCode.API_ERROR,
                TallatoSDK.ResponseCode
                        .getResultMessage(TallatoSDK.ResponseCode.API_ERROR)));
        getPassesListenerCallback.onError(bmErrors, e);

        localRequestFinished.set(true);
        if (cloudRequestFinished.get()) {
            getPassesListenerCallback.onComplete();
        }
    }

    /**
     * Fetch all the passes locally.
     *
     * @param context Context in which this method will be executed.
     * @return An ArrayList of Pass objects stored locally on the device.
     */
    private ArrayList<Pass> getOffLinePasses(final Context context) {
        // Returns the cached passes, evaluated against the current time from a new
        // GregorianCalendar.
        PassCacheDatabaseManager databaseManager = PassCacheDatabaseManager.getInstance(context);
        return databaseManager.getAllCachedPasses(new GregorianCalendar());
    }

    /**
     * Cancels both requests and stops further callbacks. An unsubscribed CompositeSubscription
     * also unsubscribes anything added to it later, so a later execute on this instance would have
     * its new subscriptions cancelled at once.
     */
    public void unsubscribe() {
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }

    }

    /**
     * onError may fire several times in one execute (photo errors, parse errors, request
     * failures). onComplete fires once, after both sources have finished, except on the
     * time-inconsistency path, where it is never called.
     */
    public interface GetPassesListener {
        /**
         * A List of Pass objects pulled from the cloud. They will be  constructed from the
         * response's JSON.
         *
         * @param passes Pases object that has an atribute of a list of passes.
         */
        void onNextCloudPasses(Passes passes);

        /**
         * The list of locally stored passes.
         *
         * @param passes An ArrayList of passes stored in the local database.
         */
        void onNextLocalPasses(ArrayList<Pass> passes);

        /**
         * An exception and Tallato errors during an API call.
         *
         * @param errors The Tallato errors that occurred.
         * @param e      The exception describing the failure.
         */
        void onError(BMErrors errors, Throwable e);

        /**
         * This method will be triggered when both the local and api requests have finished.
         */
        void onComplete();
    }
}
