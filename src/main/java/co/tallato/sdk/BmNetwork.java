/*
 * Wraps the SDK's REST API for an Android client. One shared instance requests venues, events,
 * products, a device installation token and a user photo, and hands passes, tiles, cards,
 * receipts, notifications, orders and transfers to separate request classes. Every Rx request
 * delivers on the main thread. The product and event requests parse the body the same way: the
 * data array becomes model objects, and the errors array becomes a BMErrors that triggers onError
 * when non-empty, followed by onNext with the list. Each Rx subscription is kept in one static
 * composite that cancelRequests unsubscribes and replaces. Each getInstance call resets the static
 * api, so the latest call decides which API later requests use.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;

import co.tallato.sdk.Api.buy_tickets.GetAllVenuesResponse;
import co.tallato.sdk.Api.buy_tickets.Venue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.ResponseBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

public class BmNetwork {

    /**
     * Uses the runtime class's simple name, so a subclass (the constructor is protected) logs
     * under its own name. The static getInstance methods cannot reach this instance field, so they
     * log under a fixed tag.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Holds the status from the most recent getNotifications call on this instance.
     */
    private int status;
    /**
     * Page number from the most recent getReceipts call, recorded together with receiptsPerPage.
     */
    private int currentPage;
    /**
     * Created by whichever getInstance overload runs first. It stays null until a constructor call
     * succeeds, so while the SDK is uninitialized every getInstance attempt throws again.
     */
    private static BmNetwork instance = null;
    /**
     * Static, so every Rx request from every caller is in this one composite while it runs.
     */
    private static CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Shared by all request methods. It is reassigned on every getInstance call, even when the
     * instance already exists, from RestClient.get() or from the argument given.
     */
    private static API api;
    /**
     * Holds the most recent task started by getNotifications. A new call replaces the reference
     * and leaves the earlier task alone.
     */
    private static GetNotifications getNotifications;
    /**
     * Last GetPasses task. cancelRequests unsubscribes only this one, so an earlier passes request
     * that was replaced here cannot be stopped that way.
     */
    private static GetPasses getPasses;
    /**
     * Last GetCards task started by getCards; a new call overwrites it.
     */
    private static GetCards getCards;
    private static PayPalRequest payPalRequest = new PayPalRequest();
    /**
     * Last GetReceipts task, exposed through getReceiptsCall. Being static, it reflects the latest
     * call from any caller.
     */
    private static GetReceipts getReceipts;
    /**
     * The per_page value from the most recent getReceipts call.
     */
    private int receiptsPerPage;
    /**
     * Last GetTiles task started by getTiles; a new call overwrites it.
     */
    private static GetTiles getTiles;

    /**
     * Constructs the {@link BmNetwork} object
     */
    protected BmNetwork() {
        // getInstance must not be reached before TallatoSDK is initialized. The API is assigned
        // before this check runs, so a failed first call still replaces it.
        if (!TallatoSDK.isInitialized()) {
            throw new RuntimeException("the tallatoSDK is not initialized");
        }
    }

    /**
     * @return the instance of the {@link BmNetwork}
     */
    public static BmNetwork getInstance() {
        Log.d("BmNetwork", "getInstance() called with: ");
        // Replaces the shared API on every call. Calling this overload after getInstance(API)
        // therefore discards the injected API for all later requests.
        api = RestClient.get();
        if (instance == null) {
            instance = new BmNetwork();
        }
        return instance;
    }

    /**
     * Lets a caller supply its own API instead of RestClient.get(). A null argument is only logged
     * and is still stored, after which every request method that calls api throws
     * NullPointerException.
     */
    public static BmNetwork getInstance(API bmapi) {
        Log.d("BmNetwork", "getInstance() called with: bmapi = [" + bmapi + "]");
        if (bmapi == null) Log.e("BmNetwork", "bmapi is null");
        api = bmapi;
        if (instance == null) {
            instance = new BmNetwork();
        }
        return instance;
    }

    /**
     * The <b>getAllVenues</b> method is used to fetch all the venues
     *
     * @see Venue
     */
    public void getAllVenues(final GetAllVenuesListener callback) {
        // Only the client id is sent, so venues are fetched the same way whether or not a user is
        // logged in. The request starts on a new thread, and every listener callback arrives on
        // the Android main thread.
        Subscription s = api.getAllVenues(TallatoSDK.SDKUtility.getClientId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<GetAllVenuesResponse>() {
                    @Override
                    public void onCompleted() {
                        callback.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and HTTP failures land here with a new BMErrors that has
                        // nothing added. Listeners can tell them from server-reported errors,
                        // which come through onNext's path with a filled BMErrors. After this no
                        // onComplete follows, since Rx ends the stream on error.
                        Log.e(TAG, e.getMessage(), e);
                        callback.onError(new BMErrors(), e);
                    }

                    @Override
                    public void onNext(GetAllVenuesResponse getAllVenuesResponse) {
                        // The venues are copied into the list before the error check, so the
                        // listener receives them even when the same response also carries errors.
                        ArrayList<Venue> venues = new ArrayList<Venue>();
                        // If data or its venues list is null, the exception thrown here is caught
                        // by the Rx safe subscriber and routed to onError above.
                        venues.addAll(getAllVenuesResponse.getData().getVenues());
                        // A non-empty errors array does not stop delivery. The listener first gets
                        // onError with the collected BMErrors and then onNext with the same
                        // venues, so listeners must handle both for one response.
                        if (getAllVenuesResponse.getErrors().size() > 0) {
                            BMErrors bmErrors = new BMErrors();
                            for (BMError error : getAllVenuesResponse.getErrors()) {
                                bmErrors.add(error);
                            }
                            callback.onError(bmErrors, new Throwable("BMErrors occurred"));
                        }
                        callback.onNext(venues);
                    }
                });
        // Adds the subscription to the shared composite, so cancelRequests can stop delivery to
        // this observer while the request is still running.
        track(s);
    }

    /**
     * The <b>getAllEvents</b> method is used to fetch all the Events
     *
     * @see Event
     */
    public void getAllEvents(final GetAllEventListener callback) {
        final ArrayList<Event> events = new ArrayList<>();
        // Passes "v1.1" as the first argument, together with the client id. As with venues, no
        // user token is sent.
        Subscription s = api.getAllEvents("v1.1", TallatoSDK.SDKUtility.getClientId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        callback.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, e.getMessage(), e);
                        callback.onError(new BMErrors(), e);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // A fresh list is made per response body, so each onNext delivers only the
                        // events parsed from that body.
                        ArrayList<Event> events = new ArrayList<>();
                        ArrayList<BMError> errors = new ArrayList<BMError>();
                        BMErrors bmErrors = new BMErrors();
                        // Any parse failure (unreadable body, malformed JSON, or a missing data,
                        // events or errors key) is only printed. The listener still gets onNext
                        // with whatever was added before the failure. For example, a body whose
                        // events parse but which has no "errors" key yields onNext with those
                        // events and no onError.
                        try {
                            // string() reads the whole body into memory and can be consumed once,
                            // so this single string feeds both the events parsing and the errors
                            // parsing.
                            String jsonString = responseBody.string();
                            Log.d(TAG, "" + jsonString);
                            JSONObject jsonRootObject = new JSONObject(jsonString);
                            // Expects the shape {"data":{"events":[...]},"errors":[...]}.
                            // getJSONObject and getJSONArray throw JSONException when a key is
                            // missing or holds another type.
                            JSONArray jsonArray = jsonRootObject.getJSONObject("data").getJSONArray("events");
                            Log.d(TAG, jsonArray.toString());
                            events.addAll(Event.createListFromJson(jsonArray));
                            Gson gson = new Gson();
                            // Errors are read with Gson rather than org.json. The TypeToken
                            // subclass keeps the ArrayList<BMError> element type so each entry is
                            // deserialized as a BMError.
                            JSONArray jsonErrorsArray = jsonRootObject.getJSONArray("errors");
                            errors = gson.fromJson(jsonErrorsArray.toString(), new TypeToken<ArrayList<BMError>>() {
                            }.getType());
                            if (errors.size() > 0) {
                                for (BMError error : errors) {
                                    bmErrors.add(error);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Server errors are reported only if parsing reached the end, because the
                        // errors array is read last. When they are reported, onError comes before
                        // onNext.
                        if (bmErrors.getErrors().size() > 0) {
                            callback.onError(bmErrors, new Throwable("BMErrors occurred"));
                        }
                        callback.onNext(events);
                    }

                });
        track(s);
    }

    /**
     * The <b>getAllProducts</b> method is used to fetch all the Products
     *
     * @see Product
     */
    public void getProducts(final GetAllProductsListener callback) {
        // One list per call. The observer fills it and hands the same object to the listener.
        final ArrayList<Product> products = new ArrayList<Product>();
        // A logged-in call sends both the client id and the auth token; otherwise only the client
        // id goes out. The two branches parse the response identically.
        if (TallatoSDK.isLoggedIn()) {
            // Schedulers.io suits blocking network calls. In RxJava the position of subscribeOn in
            // the chain does not matter, so this order and the one in getAllVenues behave alike.
            Subscription s = api.getAllProducts(TallatoSDK.SDKUtility.getClientId(), TallatoSDK.SDKUtility.getAuthToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onCompleted() {
                            callback.onComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, e.getMessage(), e);
                            callback.onError(new BMErrors(), e);
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            ArrayList<BMError> errors = new ArrayList<BMError>();
                            BMErrors bmErrors = new BMErrors();
                            try {
                                String jsonString = responseBody.string();
                                Log.d(TAG, "" + jsonString);
                                JSONObject jsonRootObject = new JSONObject(jsonString);
                                JSONArray jsonArray = jsonRootObject.getJSONObject("data").getJSONArray("products");
                                Log.d(TAG, jsonArray.toString());
                                products.addAll(Product.createListFromJson(jsonArray));
                                Gson gson = new Gson();
                                JSONArray jsonErrorsArray = jsonRootObject.getJSONArray("errors");
                                errors = gson.fromJson(jsonErrorsArray.toString(), new TypeToken<ArrayList<BMError>>() {
                                }.getType());
                                if (errors.size() > 0) {
                                    for (BMError error : errors) {
                                        bmErrors.add(error);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Debug log of each parsed product label, one line per product,
                            // written before the listener is called.
                            for (Product product : products) {
                                Log.d(TAG, "ProductsByVenue-onNext():  " + product.getLabelName());
                            }
                            if (bmErrors.getErrors().size() > 0) {
                                callback.onError(bmErrors, new Throwable("BMErrors occurred"));
                            }
                            callback.onNext(products);
                        }

                    });
            track(s);
        } else {
            // Anonymous variant, with the same parsing as the branch above and only the client id
            // passed.
            Subscription s = api.getAllProducts(TallatoSDK.SDKUtility.getClientId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onCompleted() {
                            callback.onComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, e.getMessage(), e);
                            callback.onError(new BMErrors(), e);
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            ArrayList<BMError> errors = new ArrayList<BMError>();
                            BMErrors bmErrors = new BMErrors();
                            try {
                                String jsonString = responseBody.string();
                                Log.d(TAG, "" + jsonString);
                                JSONObject jsonRootObject = new JSONObject(jsonString);
                                JSONArray jsonArray = jsonRootObject.getJSONObject("data").getJSONArray("products");
                                Log.d(TAG, jsonArray.toString());
                                products.addAll(Product.createListFromJson(jsonArray));
                                Gson gson = new Gson();
                                JSONArray jsonErrorsArray = jsonRootObject.getJSONArray("errors");
                                errors = gson.fromJson(jsonErrorsArray.toString(), new TypeToken<ArrayList<BMError>>() {
                                }.getType());
                                if (errors.size() > 0) {
                                    for (BMError error : errors) {
                                        bmErrors.add(error);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            for (Product product : products) {
                                Log.d(TAG, "ProductsByVenue-onNext():  " + product.getLabelName());
                            }
                            if (bmErrors.getErrors().size() > 0) {
                                callback.onError(bmErrors, new Throwable("BMErrors occurred"));
                            }
                            callback.onNext(products);
                        }

                    });
            track(s);
        }
    }

    /**
     * The <b>getProductsByVenue</b> is used to get the Products based on venue_uuid
     *
     * @param venue_uuid the unique identifier of a venue
     * @see Product
     */
    public void getProductsByVenue(final String venue_uuid, final GetProductsByVenueListener callback) {
        final ArrayList<Product> products = new ArrayList<Product>();

        // Sends only the venue id and the client id, never the auth token, regardless of login
        // state.
        Subscription s = api.getAllProductsByVenue(venue_uuid, TallatoSDK.SDKUtility.getClientId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        callback.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, e.getMessage(), e);
                        callback.onError(new BMErrors(), e);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        ArrayList<BMError> errors = new ArrayList<BMError>();
                        BMErrors bmErrors = new BMErrors();
                        try {
                            String jsonString = responseBody.string();
                            Log.d(TAG, "" + jsonString);
                            JSONObject jsonRootObject = new JSONObject(jsonString);
                            JSONArray jsonArray = jsonRootObject.getJSONObject("data").getJSONArray("products");
                            Log.d(TAG, jsonArray.toString());
                            products.addAll(Product.createListFromJson(jsonArray));
                            Gson gson = new Gson();
                            JSONArray jsonErrorsArray = jsonRootObject.getJSONArray("errors");
                            errors = gson.fromJson(jsonErrorsArray.toString(), new TypeToken<ArrayList<BMError>>() {
                            }.getType());
                            if (errors.size() > 0) {
                                for (BMError error : errors) {
                                    bmErrors.add(error);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        for (Product product : products) {
                            Log.d(TAG, "ProductsByVenue-onNext():  " + product.getLabelName());
                        }
                        if (bmErrors.getErrors().size() > 0) {
                            callback.onError(bmErrors, new Throwable("BMErrors occurred"));
                        }
                        callback.onNext(products);
                    }

                });
        track(s);

    }

    /**
     * The <b>getProductsByEvent</b> is used to get the Products based on event_uuid
     *
     * @param event_uuid the unique identifier of an event
     * @see Product
     */
    public void getProductsByEvent(final String event_uuid, final String primary_event, final GetProductsByVenueListener callback) {
        // The list is filled by this call's observer and passed to the listener, which reuses
        // GetProductsByVenueListener because the callback shape is the same.
        final ArrayList<Product> products = new ArrayList<Product>();
        // Unlike getProducts, the credentials travel in a query-parameter map that holds exactly
        // one key. A logged-in user with token t gives {oauth_token=t}; a logged-out call with
        // client id c gives {client_id=c}. A logged-in call never sends the client id.
        Map<Object, Object> queryParameters = new HashMap<>();
        if (TallatoSDK.isLoggedIn()) {
            queryParameters.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
        } else {
            queryParameters.put("client_id", TallatoSDK.SDKUtility.getClientId());
        }
        // event_uuid and primary_event are passed through as given, next to the credential map.
        Subscription s = api.getAllProductsByEvent(event_uuid, queryParameters, primary_event)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        callback.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, e.getMessage(), e);
                        callback.onError(new BMErrors(), e);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        ArrayList<BMError> errors = new ArrayList<BMError>();
                        BMErrors bmErrors = new BMErrors();
                        try {
                            String jsonString = responseBody.string();
                            Log.d(TAG, "" + jsonString);
                            JSONObject jsonRootObject = new JSONObject(jsonString);
                            JSONArray jsonArray = jsonRootObject.getJSONObject("data").getJSONArray("products");
                            Log.d(TAG, jsonArray.toString());
                            products.addAll(Product.createListFromJson(jsonArray));
                            Gson gson = new Gson();
                            JSONArray jsonErrorsArray = jsonRootObject.getJSONArray("errors");
                            errors = gson.fromJson(jsonErrorsArray.toString(), new TypeToken<ArrayList<BMError>>() {
                            }.getType());
                            if (errors.size() > 0) {
                                for (BMError error : errors) {
                                    bmErrors.add(error);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        for (Product product : products) {
                            Log.d(TAG, "ProductsByVenue-onNext():  " + product.getLabelName());
                        }
                        if (bmErrors.getErrors().size() > 0) {
                            callback.onError(bmErrors, new Throwable("BMErrors occurred"));
                        }
                        callback.onNext(products);
                    }

                });
        track(s);
    }

    /**
     * The <b>getProductsByOriginDestination</b> is used to get the list of travel products
     * based on origin_uuid and destination_uuid
     *
     * @param origin_uuid      the unique identifier of the departure city
     * @param destination_uuid the unique identifier of the arrival city
     *                         The Callback is called with a List of Product model
     *                         and the errors list that might have occured
     * @see Product
     */
    public void getProductsByOriginDestination(final String origin_uuid, final String destination_uuid, final GetProductsByOriginDestinationListener callback) {
        final ArrayList<Product> products = new ArrayList<Product>();
        // The branches are the reverse of getProducts: the anonymous case comes first, and a
        // logged-in call adds the auth token after the client id.
        if (!TallatoSDK.isLoggedIn()) {
            Subscription s = api.getAllProductsByOriginDestination(
                    origin_uuid, destination_uuid, TallatoSDK.SDKUtility.getClientId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onCompleted() {
                            callback.onComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, e.getMessage(), e);
                            callback.onError(new BMErrors(), e);
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            ArrayList<BMError> errors = new ArrayList<BMError>();
                            BMErrors bmErrors = new BMErrors();
                            try {
                                String jsonString = responseBody.string();
                                Log.d(TAG, "" + jsonString);
                                JSONObject jsonRootObject = new JSONObject(jsonString);
                                JSONArray jsonArray = jsonRootObject.getJSONObject("data").getJSONArray("products");
                                Log.d(TAG, jsonArray.toString());
                                products.addAll(Product.createListFromJson(jsonArray));
                                Gson gson = new Gson();
                                JSONArray jsonErrorsArray = jsonRootObject.getJSONArray("errors");
                                errors = gson.fromJson(jsonErrorsArray.toString(), new TypeToken<ArrayList<BMError>>() {
                                }.getType());
                                if (errors != null && errors.size() > 0) {
                                    for (BMError error : errors) {
                                        bmErrors.add(error);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            for (Product product : products) {
                                Log.d(TAG, "ProductsByVenue-onNext():  " + product.getLabelName());
                            }
                            if (bmErrors.getErrors().size() > 0) {
                                callback.onError(bmErrors, new Throwable("BMErrors occurred"));
                            }
                            // onNext runs for every body that reaches this observer. It receives
                            // an empty list when parsing failed before any product was added.
                            callback.onNext(products);
                        }
                    });
            track(s);
        } else {
            // Logged-in variant, with the same parsing and error reporting as the branch above.
            Subscription s = api.getAllProductsByOriginDestination(origin_uuid, destination_uuid,
                    TallatoSDK.SDKUtility.getClientId(), TallatoSDK.SDKUtility.getAuthToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onCompleted() {
                            callback.onComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, e.getMessage(), e);
                            callback.onError(new BMErrors(), e);
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            ArrayList<BMError> errors = new ArrayList<BMError>();
                            BMErrors bmErrors = new BMErrors();
                            try {
                                String jsonString = responseBody.string();
                                Log.d(TAG, "" + jsonString);
                                JSONObject jsonRootObject = new JSONObject(jsonString);
                                JSONArray jsonArray = jsonRootObject.getJSONObject("data").getJSONArray("products");
                                Log.d(TAG, jsonArray.toString());
                                products.addAll(Product.createListFromJson(jsonArray));
                                Gson gson = new Gson();
                                JSONArray jsonErrorsArray = jsonRootObject.getJSONArray("errors");
                                errors = gson.fromJson(jsonErrorsArray.toString(), new TypeToken<ArrayList<BMError>>() {
                                }.getType());
                                if (errors != null && errors.size() > 0) {
                                    for (BMError error : errors) {
                                        bmErrors.add(error);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            for (Product product : products) {
                                Log.d(TAG, "ProductsByVenue-onNext():  " + product.getLabelName());
                            }
                            if (bmErrors.getErrors().size() > 0) {
                                callback.onError(bmErrors, new Throwable("BMErrors occurred"));
                            }
                            callback.onNext(products);
                        }
                    });
            track(s);
        }
    }

    /**
     * The <b>obtainDaiuToken</b> is used to obtain the Daiu (Device App Installation Uuid)
     *
     * @param callback ObtainDaiuTokenListener callBack, will be called with succeed
     *                 (indicating that the daiu was successfully retrieved and stored
     *                 on the device).
     */
    public void obtainDaiuToken(final Context ctx, final ObtainDaiuTokenListener callback) {
        // Reads the stored "aii" attribute from the local identifiers database and sends it as
        // read.
        String aii = IdentifiersDatabaseManager.getInstance(ctx).getAttribute("aii");
        // Build.MODEL fills two arguments, "android" is passed as a literal, and the OS release
        // and app version come last. The values are positional, so their order must follow
        // DaiuRequestObject's constructor.
        DaiuRequestObject bodyObject = new DaiuRequestObject(TallatoSDK.SDKUtility.getClientId(), aii, TallatoSDK.SDKUtility.getDeviceOsi(),
                android.os.Build.MODEL, android.os.Build.MODEL, "android", android.os.Build.VERSION.RELEASE, TallatoSDK.SDKUtility.getAppVersion());
        Subscription s = api.getDAIU(bodyObject)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DaiuResponseObject>() {
                    @Override
                    public void onCompleted() {
                        callback.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logged at debug level, while the other requests log failures at error
                        // level.
                        Log.d(TAG, e.getMessage(), e);
                        callback.onError(new BMErrors(), e);
                    }

                    @Override
                    public void onNext(DaiuResponseObject daiuResponseObject) {
                        // With server errors nothing is stored: the listener gets onError and then
                        // onNext(false). Only an error-free response stores the new token and
                        // reports onNext(true). Either way, the following onCompleted triggers
                        // onComplete.
                        if (daiuResponseObject.getErrors().size() > 0) {
                            BMErrors bmErrors = new BMErrors();
                            for (BMError error : daiuResponseObject.getErrors()) {
                                bmErrors.add(error);
                            }
                            callback.onError(bmErrors, new Throwable("BMErrors occured"));
                            callback.onNext(false);
                        } else {
                            // Stores the uuid found at data.deviceAppInstallation through
                            // SDKUtility with the given context. A missing data object throws
                            // here, and Rx routes that to onError.
                            TallatoSDK.SDKUtility.insertNewDAIUToken(daiuResponseObject.getData().getDeviceAppInstallation().getUuid(), ctx);
                            callback.onNext(true);
                        }
                    }
                });
        track(s);
    }

    /**
     * The <b>uploadUserPhoto</b> is used to upload the user photo
     *
     * @param photoDataAsBase64 the photo encoded as a Base64 String
     */
    public void uploadUserPhoto(String photoDataAsBase64, final UploadUserPhotoListener callback) {
        // Uses a Retrofit Callback instead of Rx, so this request is never added to the composite
        // and cancelRequests cannot stop it.
        JsonObject uploadPhotoJsonBody = new JsonObject();
        // The auth token goes in the JSON body beside the Base64 data rather than in the query. No
        // login check is made before sending.
        uploadPhotoJsonBody.addProperty("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
        uploadPhotoJsonBody.addProperty("data", photoDataAsBase64);
        api.uploadUserPhoto(uploadPhotoJsonBody).enqueue(new Callback<UploadUserPhotoResponse>() {
            @Override
            public void onResponse(Response<UploadUserPhotoResponse> response, Retrofit retrofit) {
                BMErrors bmErrors = new BMErrors();
                // isSuccess holds for 2xx status codes. On success the returned photo is stored in
                // SDKUtility before the listener is told.
                if (response.isSuccess()) {
                    PhotoUploadData uploadData = response.body().getData();
                    UserPhoto userPhoto = uploadData.getUserPhoto();
                    TallatoSDK.SDKUtility.setUserPhoto(userPhoto);
                    callback.onSuccess(userPhoto);
                } else {
                    // A non-2xx reply becomes a single BMError built from the HTTP status code and
                    // message. For example, a 401 reply yields one BMError carrying 401 and its
                    // message.
                    bmErrors.add(new BMError(response.code(), response.message()));
                    callback.onFailure(bmErrors, new Throwable("BMErrors occured when uploading photo"));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Network or conversion failures arrive with a BMErrors that has nothing added,
                // the same convention the Rx methods use in onError.
                callback.onFailure(new BMErrors(), t);
            }
        });
    }

    /**
     * The <b>getPasses</b> calls the getPasses API to get the passes associated with the authenticated user
     */
    public void getPasses(final Context context, final GetPasses.GetPassesListener callback) {
        // Replaces the stored task before starting it, so cancelRequests reaches only this latest
        // one. Unlike the tiles, cards, receipts and notifications launchers, it calls execute()
        // without passing api.
        getPasses = new GetPasses(context, callback);
        getPasses.execute();
    }

    public void getTiles(Context context, GetTiles.GetTilesListener callback) {
        // Keeps the new task in the static field, overwriting any earlier one, and starts it with
        // the current shared api.
        getTiles = new GetTiles(context, callback);
        getTiles.execute(api);
    }

    public void getCards(Context context, GetCards.GetCardsListener callback) {
        // Same pattern as getTiles: the new task replaces the stored reference and is started with
        // the shared api.
        getCards = new GetCards(context, callback);
        getCards.execute(api);
    }

    /**
     * The <b>getReceipts</b> calls the getReceipts API to get the receipts associated with the authenticated user
     *
     * @param page     The page to request
     * @param per_page The max number of per_page to be fetched
     * @param callback The callback is called with the list of Receipt model and the list of errors that might have occurred during the request
     * @see Receipt
     */
    public void getReceipts(int page, int per_page, Context context, final GetReceipts.GetReceiptsListener callback) {
        // Page and page size are recorded on this instance and also passed to the task. The task
        // takes them as per_page then page, the reverse of this method's parameter order.
        this.currentPage = page;
        this.receiptsPerPage = per_page;
        getReceipts = new GetReceipts(context, callback, per_page, page);
        getReceipts.execute(api);
    }

    /**
     * Returns the last started {@link GetReceipts} task, e.g. so that it can be cancelled
     *
     * @return nullable {@link GetReceipts} task
     */
    @Nullable
    public GetReceipts getReceiptsCall() {
        // Returns null until getReceipts has run once. Afterwards it returns the most recently
        // started task, not necessarily the one this caller started.
        return getReceipts;
    }

    /**
     * The <b>getNotifications</b> calls the getNotifications API to get the notifications associated with the authenticated user
     *
     * @param status the status that we want the notifications labels to be
     */
    public void getNotifications(int status, Context context, final GetNotifications.GetNotificationsListener callback) {
        // Recorded on the instance before the task starts. The task gets the same status through
        // its constructor.
        this.status = status;

        // Replaces the stored notifications task and starts it with the current shared api.
        getNotifications = new GetNotifications(context, callback, status);
        getNotifications.execute(api);
    }

    /**
     * Keeps a request in the shared composite until it ends, so that cancelRequests can stop it
     * while it runs but a finished one does not hold its listener for the app's lifetime.
     */
    private static void track(final Subscription s) {
        subscription.add(s);
        // subscribe returns the Subscriber wrapping the observer, which unsubscribes once the
        // request completes or fails (at once if it has already).
        ((Subscriber<?>) s).add(Subscriptions.create(new Action0() {
            @Override
            public void call() {
                // CompositeSubscription.remove also unsubscribes s. That has no further effect
                // here, because s is already being unsubscribed when this action runs.
                subscription.remove(s);
            }
        }));
    }

    /**
     * This will cancel the subscriptions
     * <p>
     * {@link BmNetwork#getPasses}
     */
    public void cancelRequests() {
        // The composite is static, so unsubscribing it stops every tracked Rx request from every
        // caller, including venues, events, products and the installation token.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription.clear();
            // An unsubscribed composite refuses later requests, so a fresh one takes them.
            subscription = new CompositeSubscription();
        }
        // Besides the Rx requests, only the latest GetPasses task is cancelled. The tiles, cards,
        // receipts and notifications tasks, the photo upload and the Activity-based requests below
        // keep running.
        if (getPasses != null) {
            getPasses.unsubscribe();
        }
    }

    public void getCardsRequest(Activity activity, GetCardsRequest.GetCardsRequestListener callback, @Nullable String loadingMessage) {
        // A new request object is built per call and not stored, so nothing in this class can
        // cancel it afterwards. The optional loadingMessage is passed through as given.
        new GetCardsRequest(activity, callback, loadingMessage).execute();
    }

    public void getPassesRequest(Activity activity, GetPassesRequest.GetPassesRequestListener listener, @Nullable String loadingMessage) {
        // Same pattern as getCardsRequest: a fresh, untracked request built from the activity,
        // listener and optional loading message.
        new GetPassesRequest(activity, listener, loadingMessage).execute();
    }

    public void addCardRequest(Activity activity,
                               AddCardRequest.AddCardRequestListener callback,
                               @Nullable String loadingMessage,
                               ArrayList<String> payment_instrument_types,
                               String nickname,
                               String card_number,
                               String expiration_month,
                               String expiration_year,
                               String cvv2,
                               String billing_postal_code) {
        // All card fields are passed straight to the request object in the order received. This
        // class keeps none of them.
        new AddCardRequest(activity, callback, loadingMessage, payment_instrument_types, nickname, card_number, expiration_month, expiration_year, cvv2, billing_postal_code).execute();
    }

    public void proccessOrderRequest(Activity activity,
                                     ProcessOrderRequest.ProcessOrderRequestListener callback,
                                     @Nullable String loadingMessage,
                                     Order order,
                                     @Nullable String nonce,
                                     @Nullable String paypal_pairing_token,
                                     boolean isPayPal) {
        // nonce and paypal_pairing_token may be null, and isPayPal travels with them. This class
        // does not check that they agree, so each request object gets exactly these values.
        new ProcessOrderRequest(activity, callback, loadingMessage, order, nonce, paypal_pairing_token, isPayPal).execute();
    }

    /**
     * Processes the order without a payment nonce or paypal pairing token
     */
    public void processOrderRequest(
            Activity activity,
            ProcessOrderRequest.ProcessOrderRequestListener callback,
            @Nullable String loadingMessage,
            Order order) {
        // Uses the shorter ProcessOrderRequest constructor, so neither a nonce nor a
        // paypal_pairing_token is passed.
        new ProcessOrderRequest(activity, callback, loadingMessage, order).execute();
    }

    /**
     * Transfers the pass (pass_uuid) to the given destination
     *
     * @param activity Activity
     * @param pass_uuid the uuid of the pass
     * @param destination the destination of the transfer
     * @param callback TransferPassRequestListener
     * @param loadingMessage String loading message
     */
    public void transferPassRequest(
            Activity activity,
            TransferPassRequest.TransferPassRequestListener callback,
            @Nullable String loadingMessage,
            String pass_uuid,
            String destination) {
        // Passes pass_uuid and destination through unchanged to a new, untracked transfer request.
        new TransferPassRequest(activity, callback, loadingMessage, pass_uuid, destination).execute();
    }

    /**
     * Callbacks for uploadUserPhoto. Exactly one method fires per upload: onSuccess after the
     * photo is stored, or onFailure with either an HTTP error or a transport throwable.
     */
    public interface UploadUserPhotoListener {
        void onSuccess(UserPhoto userPhoto);

        void onFailure(BMErrors errors, Throwable throwable);
    }

    /**
     * onNext(true) comes only after the token was stored. onNext(false) follows an onError that
     * carried server errors.
     */
    public interface ObtainDaiuTokenListener {
        void onComplete();

        void onError(BMErrors errors, Throwable throwable);

        void onNext(boolean succeed);
    }

    /**
     * Callbacks for getProductsByOriginDestination. onError with server errors is followed by
     * onNext for the same response, while a transport onError ends the stream without onComplete.
     */
    public interface GetProductsByOriginDestinationListener {
        void onComplete();

        void onError(BMErrors errors, Throwable throwable);

        void onNext(ArrayList<Product> productArrayList);
    }

    /**
     * Used by both getProductsByVenue and getProductsByEvent, with the same callback order as the
     * other product listeners.
     */
    public interface GetProductsByVenueListener {
        void onComplete();

        void onError(BMErrors errors, Throwable throwable);

        void onNext(ArrayList<Product> productArrayList);
    }

    /**
     * Callbacks for getProducts, used by both its logged-in and anonymous branches.
     */
    public interface GetAllProductsListener {
        void onComplete();

        void onError(BMErrors errors, Throwable throwable);

        void onNext(ArrayList<Product> productArrayList);
    }

    /**
     * Callbacks for getAllEvents. onNext may deliver an empty list when the body could not be
     * parsed.
     */
    public interface GetAllEventListener {
        void onComplete();

        void onError(BMErrors errors, Throwable throwable);

        void onNext(ArrayList<Event> eventArrayList);
    }

    /**
     * Callbacks for getAllVenues. Server errors arrive through onError before onNext delivers the
     * venues from the same response.
     */
    public interface GetAllVenuesListener {
        void onComplete();

        void onError(BMErrors errors, Throwable throwable);

        void onNext(ArrayList<Venue> venueArrayList);
    }

}
