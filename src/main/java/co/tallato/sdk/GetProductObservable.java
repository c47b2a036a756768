/*
 * Builds a deferred Rx stream that fetches products for an origin and destination venue pair over
 * OkHttp and emits them one at a time on the main thread to a ProductObservableCallback.
 * setUpProductsByVenues must run before execute: it stores the callback and language, builds the
 * URL and creates the stream. execute subscribes to that stream, which is when the HTTP call runs
 * on an io thread. cancel sets a flag that mutes the callback and unsubscribes.
 */
package co.tallato.sdk;

import android.util.Log;

import co.tallato.sdk.Api.RestService;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetProductObservable {

    /**
     * This field is static, so each setUpProductsByVenues call replaces the observable for every
     * instance. execute subscribes to the observable set up on its own instance.
     */
    public static Observable productObservable;
    private Observable instanceObservable;
    private Subscription productSubscription;
    private String request_url;
    private OkHttpClient okHttpClient =   RestService.getStethoClient();
    private ProductObservableCallback callback;
    private String language;
    /**
     * Checked by each subscriber method, so nothing reaches the callback after cancel, even if a
     * delivery is already under way.
     */
    private boolean cancelled = false;
    private static final String TAG = "GetProductObservable";

    public interface ProductObservableCallback{

        void onNext(Product product);
        void onCompleted();
        void onError(Throwable error);
    }

    public void cancel () {
        cancelled = true;
        if (productSubscription != null) {
            productSubscription.unsubscribe();
        }
    }


    public void setUpProductsByVenues(final String language, String origin_id, String destination_id, ProductObservableCallback callback){
        this.language = language;
        this.callback = callback;
        // Without an auth token only client_id is sent; with one, both oauth_token and client_id
        // are sent.
        if(TallatoSDK.SDKUtility.getAuthToken() == null) {
            request_url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/venues/" + origin_id + "/destination_venues/" + destination_id + "/products";
            request_url += "?client_id=" + TallatoSDK.SDKUtility.getClientId();

        } else {
            request_url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/venues/" + origin_id + "/destination_venues/" + destination_id + "/products";
            request_url += "?oauth_token=" + TallatoSDK.SDKUtility.getAuthToken();
            request_url += "&client_id=" + TallatoSDK.SDKUtility.getClientId();
        }
        // Log the path only, the query holds the auth token
        Log.d(TAG, "setUpProductsByVenues: " + request_url.split("\\?")[0]);

        // Nothing runs until subscription, and request_url is read from the field at that time, so
        // a later setup call on the same instance changes the URL a pending execute uses.
        productObservable = instanceObservable = Observable.create(new Observable.OnSubscribe<Product>() {

            @Override
            public void call(final Subscriber<? super Product> subscriber) {

                // A subscriber that has already unsubscribed gets no request and no terminal
                // event.
                if(!subscriber.isUnsubscribed()) {
                    try {
                        final Request request = new Request.Builder().url(request_url).header("Accept-Language", language).build();
                        Response response = okHttpClient.newCall(request).execute();
                        // The body is read whatever the HTTP status, and a body without
                        // data.products raises JSONException, which goes to onError.
                        final String jsonString = response.body().string();
                        Log.d(TAG, jsonString);
                        JSONObject jsonObject;

                        try {
                            jsonObject = new JSONObject(jsonString);
                            JSONObject dataObject = (JSONObject) jsonObject.get("data");
                            JSONArray array = dataObject.getJSONArray("products");
                            final ArrayList<Product> productArray = Product.createListFromJson(array);

                            // Each product is emitted on its own, and emission is skipped for
                            // items arriving after the subscriber has unsubscribed.
                            for(Product p : productArray){
                                Log.d(TAG, "call: " + p.getUuid());
                                if(!subscriber.isUnsubscribed())
                                    subscriber.onNext(p);

                            }
                            subscriber.onCompleted();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }

                    }
                    catch (IOException e){
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                }
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Does not set cancelled, and needs execute to have run first, because productSubscription is
     * assigned there.
     */
    public void unSubscribe(){
        productSubscription.unsubscribe();
    }
    public void execute() {
        // Each execute subscribes again and so sends a new HTTP request, and the newest
        // subscription replaces the stored one.
        productSubscription = instanceObservable.subscribe(new Subscriber<Product>() {
            @Override
            public void onCompleted() {
                if (cancelled) return;
                callback.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                if (cancelled) return;
                callback.onError(e);
            }

            @Override
            public void onNext(Product product) {
                if (cancelled) return;
                callback.onNext(product);
            }
        });

    }




}
