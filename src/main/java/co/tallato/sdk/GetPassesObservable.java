/*
 * Loads passes from the cloud pass endpoint and exposes them through RxJava observables with
 * per-kind callbacks. Every constructor stores the callbacks it is given, then setup builds the
 * request URL and create builds the observables. subscribe starts the cloud request, whose results
 * are also kept in memory in allPasses and allLockedPasses. When that request completes, subscribe
 * chains to observables that replay these in-memory lists instead of calling the server again;
 * they are deferred so they read the lists at that moment, not when create ran. Work runs on an io
 * thread, and callbacks arrive on the Android main thread.
 */
package co.tallato.sdk;

import android.content.Context;
import android.util.Log;

import co.tallato.sdk.Api.RestService;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Overloaded constructors so as to only recieve the events/callbacks you want.
 * passobservablecall back - used to recieve all the passes (cloud then locked)
 * cloudPassObservableCallback - used to recieve only passes from the cloud
 * lockedPassObservableCallback - used to recieve only locked passes
 */
public class GetPassesObservable {
    private static final String TAG = "GetPassesObservable";
    /**
     * One OkHttp client per instance, obtained from RestService and used for the synchronous pass
     * request.
     */
    private final OkHttpClient okHttpClient = RestService.getStethoClient();

    /**
     * Both lists stay null until a cloud response has been parsed, and each successful response
     * replaces them.
     */
    private ArrayList<Pass> allPasses;
    private ArrayList<Pass> allLockedPasses;

    /**
     * These fields are static and so shared across instances: constructing another
     * GetPassesObservable overwrites all four, including for instances created earlier.
     */
    private static Observable<Pass> passObservable;
    private static Observable<Pass> cloudPassObservable;
    private static Observable<Pass> lockedPassObservable;
    private static Observable<Pass> lockedToOtherDeviceObservable;

    /**
     * Always set; the other callbacks stay null unless a constructor that takes them was used.
     */
    private final PassObservableCallback passObservableCallback;
    private CloudPassObservableCallback cloudPassCallback;
    private LockedPassObservableCallback lockedPassCallback;
    private LockedToCurrentDeviceCallback lockedToCurrentDeviceCallback;

    private String deviceName;
    private String request_url;

    private Context context;

    /**
     * Receives every pass from the response, those in passes first and then those in
     * locked_passes, followed by a single onCompleted or onError.
     */
    public interface PassObservableCallback {
        void onCompleted();

        void onError(Throwable t);

        void onNext(Pass pass);
    }

    public interface LockedToOtherDeviceCallback {
        void onCompleted();

        void onError(Throwable throwable);

        void onNext(Pass pass);
    }

    public interface CloudPassObservableCallback {
        void onCompleted();

        void onError(Throwable throwable);

        void onNext(Pass pass);
    }

    /**
     * Receives the locked passes replayed from memory after the cloud request has completed
     * successfully.
     */
    public interface LockedPassObservableCallback {
        void onCompleted();

        void onError(Throwable throwable);

        void onNext(Pass pass);
    }

    public interface LockedToCurrentDeviceCallback {
        void onCompleted();

        void onError(Throwable throwable);

        void onNext(Pass pass);
    }

    /**
     * The constructors differ only in which callbacks they keep. Each calls setup before create,
     * so context and request_url are set before any observable can run.
     */
    public GetPassesObservable(Context context, PassObservableCallback passObservableCallback,
                               CloudPassObservableCallback cloudPassObservableCallback,
                               LockedPassObservableCallback lockedPassObservableCallback,
                               LockedToCurrentDeviceCallback lockedToCurrentDeviceCallback,
                               LockedToOtherDeviceCallback lockedToOtherDeviceCallback,
                               String deviceAppInstallationUUID) {
        this.passObservableCallback = passObservableCallback;
        this.cloudPassCallback = cloudPassObservableCallback;
        this.lockedPassCallback = lockedPassObservableCallback;
        this.lockedToCurrentDeviceCallback = lockedToCurrentDeviceCallback;

        setup(context, deviceAppInstallationUUID);
        create();
    }

    public GetPassesObservable(Context context, PassObservableCallback passObservableCallback,
                               CloudPassObservableCallback cloudPassObservableCallback,
                               LockedPassObservableCallback lockedPassObservableCallback,
                               LockedToCurrentDeviceCallback lockedToCurrentDeviceCallback,
                               String deviceAppInstallationUUID) {
        this.passObservableCallback = passObservableCallback;
        this.cloudPassCallback = cloudPassObservableCallback;
        this.lockedPassCallback = lockedPassObservableCallback;
        this.lockedToCurrentDeviceCallback = lockedToCurrentDeviceCallback;

        setup(context, deviceAppInstallationUUID);
        create();
    }

    public GetPassesObservable(Context context,
                               PassObservableCallback passObservableCallback,
                               CloudPassObservableCallback cloudPassObservableCallback,
                               LockedPassObservableCallback lockedPassObservableCallback,
                               String deviceAppInstallationUUID) {
        this.passObservableCallback = passObservableCallback;
        this.cloudPassCallback = cloudPassObservableCallback;
        this.lockedPassCallback = lockedPassObservableCallback;

        setup(context, deviceAppInstallationUUID);
        create();
    }

    public GetPassesObservable(Context context,
                               PassObservableCallback passObservableCallback,
                               CloudPassObservableCallback cloudPassObservableCallback,
                               String deviceAppInstallationUUID) {
        this.passObservableCallback = passObservableCallback;
        this.cloudPassCallback = cloudPassObservableCallback;

        setup(context, deviceAppInstallationUUID);
        create();
    }

    /**
     * With only the main callback, the chained locked-pass step finds lockedPassCallback null and
     * just logs a message.
     */
    public GetPassesObservable(Context context,
                               PassObservableCallback passObservableCallback,
                               String deviceAppInstallationUUID) {
        this.passObservableCallback = passObservableCallback;

        setup(context, deviceAppInstallationUUID);
        create();
    }

    /**
     * A null deviceAppInstallationUUID falls back to the SDK's app installation id.
     */
    private void setup(Context context, String deviceAppInstallationUUID) {
        this.context = context;
        String deviceAppInstallationId;
        if (deviceAppInstallationUUID == null) {
            deviceAppInstallationId = TallatoSDK.getAppInstallationId();
        } else {
            deviceAppInstallationId = deviceAppInstallationUUID;
        }

        // The URL is the base API URL followed by /passes?oauth_token= and the token. Both are
        // read once here, so a token changed after construction is not used by this instance.
        request_url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/passes";
        String request_params = "?oauth_token=" + TallatoSDK.SDKUtility.getAuthToken();

        request_url += request_params;

        // The request URL carries the auth token, so only the base part is logged.
        Log.d(TAG, "setup: " + TallatoSDK.SDKUtility.getBaseApiUrl() + "/passes");
    }

    /**
     * Builds the observables; none of them runs until something subscribes to it.
     */
    private void create() {
        Log.d(TAG, "create: ");
        Observable.create(new Observable.OnSubscribe<Pass>() {
            @Override
            public void call(Subscriber<? super Pass> subscriber) {
                if (!subscriber.isUnsubscribed()) {

                    ArrayList<Pass> lockedPasses = PassCacheDatabaseManager.getInstance(context).getAllCachedPasses(new GregorianCalendar());

                    if (lockedPasses != null) {
                        for (final Pass pass : lockedPasses) {
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(pass);
                            }
                        }
                    } else {
                        subscriber.onError(new NullPointerException("lockedPasses arraylist from database is null"));
                    }
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // Deferred so that Observable.from sees allPasses as the cloud request filled it, at
        // subscribe time. The filter keeps passes whose locked installation id differs from the
        // SDK's current app installation id, not from the id given to the constructor.
        lockedToOtherDeviceObservable = Observable.defer(new Func0<Observable<Pass>>() {
            @Override
            public Observable<Pass> call() {

                Observable<Pass> lockedOtherPassesObservable = Observable.from(allPasses).filter(new Func1<Pass, Boolean>() {
                    @Override
                    public Boolean call(Pass pass) {
                        return !pass.getLockedToDeviceAppInstallationId().equals(TallatoSDK.getAppInstallationId());
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

                return lockedOtherPassesObservable;
            }
        });

        // Each subscription makes a new HTTP request, because defer builds a fresh observable
        // every time.
        passObservable = Observable.defer(new Func0<Observable<Pass>>() {
            @Override
            public Observable<Pass> call() {
                Observable<Pass> cloudPassesObserver = Observable.create(new Observable.OnSubscribe<Pass>() {
                    @Override
                    public void call(Subscriber<? super Pass> subscriber) {

                        if (!subscriber.isUnsubscribed()) {
                            // The blocking execute runs on the io scheduler; an IOException from
                            // the call or from reading the body goes to onError.
                            Request request = new Request.Builder().url(request_url).build();
                            try {
                                Response response = okHttpClient.newCall(request).execute();
                                // The body is parsed whatever the HTTP status is; a body without
                                // the expected keys ends in a JSONException.
                                String data = response.body().string();
                                Log.d(TAG, data);
                                try {
                                    JSONObject JO = new JSONObject(data);
                                    // The expected shape is an object whose data member holds two
                                    // arrays, passes and locked_passes; a missing key throws
                                    // JSONException.
                                    JSONObject payload = (JSONObject) JO.get("data");
                                    JSONArray passesArray = payload.getJSONArray("passes");
                                    JSONArray lockedPasses = payload.getJSONArray("locked_passes");
                                    ArrayList<Pass> passArrayList = Pass.createListFromJson(passesArray);
                                    ArrayList<Pass> lockedPassArrayList = Pass.createListFromJson(lockedPasses);

                                    //update in memory data store
                                    allPasses = passArrayList;
                                    allLockedPasses = lockedPassArrayList;

                                    // Each emission first checks for unsubscription, so a
                                    // subscriber that has left stops receiving passes, although
                                    // the loop still runs to the end.
                                    for (final Pass pass : passArrayList) {
                                        Log.d(TAG, "call: " + pass.getUuid());
                                        if (!subscriber.isUnsubscribed()) {
                                            subscriber.onNext(pass);
                                        }
                                    }

                                    for (final Pass lockedPass : lockedPassArrayList) {
                                        if (!subscriber.isUnsubscribed()) {
                                            subscriber.onNext(lockedPass);
                                        }
                                    }
                                    // onCompleted is reached only when both arrays have parsed;
                                    // either exception path ends with onError instead.
                                    subscriber.onCompleted();

                                } catch (JSONException e) {
                                    Log.e(TAG, "call: " + e.getMessage());
                                    subscriber.onError(e);

                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

                return cloudPassesObserver;
            }
        });


        // Replays allLockedPasses from memory without another request; it is deferred for the same
        // reason as the other-device observable.
        lockedPassObservable = Observable.defer(new Func0<Observable<Pass>>() {
            @Override
            public Observable<Pass> call() {
                Observable<Pass> lockedPassesObserver = Observable.from(allLockedPasses)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                return lockedPassesObserver;

            }
        });
    }

    /**
     * Starts the cloud request. After it completes, the main callback is told first, then the
     * locked-pass and other-device observables are subscribed, in that order. On error the
     * locked-pass step is skipped, but the other-device step still runs over allPasses as it
     * stands.
     */
    public void subscribe() {
        passObservable.subscribe(new Subscriber<Pass>() {
            @Override
            public void onCompleted() {
                passObservableCallback.onCompleted();
                subscribeToLockedPasses();
                subscribeToLockedToThisDevicePasses();
            }

            @Override
            public void onError(Throwable throwable) {
                passObservableCallback.onError(throwable);
                subscribeToLockedToThisDevicePasses();
            }

            @Override
            public void onNext(Pass pass) {
                passObservableCallback.onNext(pass);
            }
        });
    }


    /**
     * The null check turns a missing lockedPassCallback into a logged message, so the chain works
     * without that callback.
     */
    private void subscribeToLockedPasses() {
        try {
            if (lockedPassCallback == null) throw new NullPointerException("lockedPassCallback is null");
            lockedPassObservable.subscribe(new Subscriber<Pass>() {
                @Override
                public void onCompleted() {
                    lockedPassCallback.onCompleted();
                }

                @Override
                public void onError(Throwable throwable) {
                    lockedPassCallback.onError(throwable);

                }

                @Override
                public void onNext(Pass pass) {

                    lockedPassCallback.onNext(pass);

                }
            });
        } catch (NullPointerException e) {
            Log.e(TAG, "subscribeToLockedPasses: " + e + "   : did you  register a callback for lockedPasses?");
        }
    }

    private void subscribeToLockedToThisDevicePasses() {
        try {
            // Subscribing here runs the deferred filter over allPasses at this point, after the
            // cloud request has finished.
            lockedToOtherDeviceObservable.subscribe(new Subscriber<Pass>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable throwable) {
                }

                @Override
                public void onNext(Pass pass) {
                }
            });
        } catch (NullPointerException e) {
            Log.e(TAG, "subscribeToLockedToThisDevicePasses: " + e + "  : did you register a callback for lockedToOtherDevicePasses?");
        }
    }

}
