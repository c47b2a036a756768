/*
 * Supplies a Dagger module whose HTTP stack is real but whose main API answers from local JSON.
 * Preferences, an HTTP cache, Gson, an OkHttp client and Retrofit are chained through @Provides
 * parameters: the cache feeds the client, Gson and the client feed Retrofit, and Retrofit feeds
 * UpeApi. The API binding returns an anonymous implementation that emits canned response bodies
 * for a few endpoints. providesBmNetwork calls the other methods directly instead of receiving
 * their results as parameters, so it builds its own Gson, cache, client and Retrofit, separate
 * from the instances bound in the graph.
 */
package co.tallato.Dagger.Mock;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import co.tallato.Helpers.Utils;
import co.tallato.sdk.API;
import co.tallato.sdk.AddPaypalAccountResponse;
import co.tallato.sdk.Api.UpeApi;
import co.tallato.sdk.Api.buy_tickets.GetAllVenuesResponse;
import co.tallato.sdk.BmNetwork;
import co.tallato.sdk.DaiuRequestObject;
import co.tallato.sdk.DaiuResponseObject;
import co.tallato.sdk.DeletePayPalResponse;
import co.tallato.sdk.PayPalTokenData;
import co.tallato.sdk.RestClient;
import co.tallato.sdk.UploadUserPhotoResponse;

import com.facebook.stetho.okhttp.StethoInterceptor;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.ResponseBody;

import dagger.Provides;

import java.util.Map;

import javax.inject.Singleton;

import org.json.JSONObject;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;
import retrofit.http.Body;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

import rx.Observable;

@dagger.Module
public class MockNetModule {
    private String TAG = MockNetModule.class.getSimpleName();
    /**
     * Read by provideRetrofit as the Retrofit base URL; it is set once in the constructor.
     */
    String baseUrl;

    public MockNetModule(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Provides
    @Singleton
    SharedPreferences providesSharedPreferences(Application app) {
        // Returns the default preferences file of the given Application.
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Provides
    @Singleton
    Cache providesOkHttpCache(Application app) {
        // 12 * 1024 * 1024 = 12,582,912 bytes, the maximum size of the cache, which is stored in
        // the app's cache directory.
        int cacheSize = 12 * 1024 * 1024;
        return new Cache(app.getCacheDir(), cacheSize);
    }

    @Provides
    @Singleton
    Gson providesGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Maps camelCase Java fields to snake_case JSON keys, so a field named accessToken reads
        // and writes the key access_token.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        return gsonBuilder.create();
    }

    @Provides
    @Singleton
    OkHttpClient providesStethoOkHttpClient(Cache cache) {
        OkHttpClient okHttpClient = new OkHttpClient();
        // Added as a network interceptor, so Stetho sees only requests that actually reach the
        // network, not responses served from the cache.
        okHttpClient.networkInterceptors().add(new StethoInterceptor());
        okHttpClient.setCache(cache);
        // Added as an application interceptor, which runs once per call, including calls answered
        // from the cache.
        okHttpClient.interceptors().add(new RestClient.LoggingInterceptor());
        return okHttpClient;
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit(Gson gson, OkHttpClient okHttpClient) {
        // The Gson converter uses the snake_case Gson above, and the RxJava adapter lets interface
        // methods return Observable as well as Call.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .build();
        return retrofit;
    }

    @Provides
    @Singleton
    UpeApi providesUpeApi(Retrofit retrofit) {
        // Retrofit builds an implementation of UpeApi at runtime from the interface's annotations.
        return retrofit.create(UpeApi.class);
    }

    // Serves canned JSON responses instead of calling the backend
    @Provides
    @Singleton
    API providesAPI(Retrofit retrofit) {
        // No Retrofit proxy wraps this object, so the annotations on these overrides are never
        // read, and each canned override ignores its arguments: any token or query map yields the
        // same body.
        return new API() {
            @Override
            public Observable<ResponseBody> getCards(@Query("oauth_token") String access_token) {
                // Observable.just emits the single body when subscribed and then completes; the
                // body is labeled application/json for whatever parser reads it.
                return Observable.just(ResponseBody.create(MediaType.parse("application/json"),Utils.getJson("get_cards_response.json")));
            }


            @Override
            public Observable<ResponseBody> getTiles(@QueryMap Map<Object, Object> map) {
                return Observable.just(ResponseBody.create(MediaType.parse("application/json"), Utils.getJson("get_tiles_response.json")));
            }

            @Override
            public Observable<ResponseBody> getNotifications(@QueryMap Map<Object, Object> map) {
                return Observable.just(ResponseBody.create(MediaType.parse("application/json"),Utils.getJson("get_notifications_response.json")));
            }

            @Override
            public Observable<ResponseBody> getReceipts(@QueryMap Map<Object, Object> map) {
                return Observable.just(ResponseBody.create(MediaType.parse("application/json"), Utils.getJson("get_receipts_response.json")));
            }

            @Override
            public Observable<ResponseBody> getAllPasses(@Query("oauth_token") String access_token) {
                return null;
            }

            @Override
            public Observable<GetAllVenuesResponse> getAllVenues(@Query("client_id") String client_id) {
                return null;
            }

            @Override
            public Observable<ResponseBody> getAllEvents(@Path("version") String version, @Query("client_id") String client_id) {
                return null;
            }

            @Override
            public Observable<ResponseBody> getAllProducts(@Query("client_id") String client_id) {
                // Both getAllProducts overloads serve the same file, so passing an oauth token
                // makes no difference to the response.
                return Observable.just(ResponseBody.create(MediaType.parse("application/json"),Utils.getJson("get_products_response.json")));
            }

            @Override
            public Observable<ResponseBody> getAllProducts(@Query("client_id") String client_id,
                                                           @Query("oauth_token") String oauth_token) {
                return Observable.just(ResponseBody.create(MediaType.parse("application/json"),Utils.getJson("get_products_response.json")));
            }

            @Override
            public Observable<ResponseBody> getAllProductsByVenue(@Path("venue_uuid") String venue_uuid, @Query("client_id") String client_id) {
                return null;
            }

            @Override
            public Observable<ResponseBody> getAllProductsByEvent(@Query("event_uuid") String event_uuid, @QueryMap Map<Object, Object> map, @Query("primary_event") String primary_event) {
                return null;
            }

            @Override
            public Observable<ResponseBody> getAllProductsByOriginDestination(@Path("origin_id") String origin_id, @Path("destination_id") String destination_id, @Query("client_id") String client_id, @Query("oauth_token") String oauth_token) {
                return null;
            }

            @Override
            public Observable<ResponseBody> getAllProductsByOriginDestination(@Path("origin_id") String origin_id, @Path("destination_id") String destination_id, @Query("client_id") String client_id) {
                return null;
            }

            @Override
            public Call<ResponseBody> processOrder(@Body JSONObject process_order) {
                return null;
            }

            @Override
            public Observable<DaiuResponseObject> getDAIU(@Body DaiuRequestObject daius) {
                return null;
            }

            @Override
            public Observable<ResponseBody> getVisualPassTemplates(@Path("template_uuid") String auth_header, @Query("oauth_token") String oauth_token) {
                return null;
            }

            @Override
            public Call<PayPalTokenData> getPayPalClientToken(@Query("oauth_token") String oauth_token) {
                return null;
            }

            @Override
            public Call<AddPaypalAccountResponse> addPayPalAccount(@Body JsonObject payPalAccount) {
                return null;
            }

            @Override
            public Call<DeletePayPalResponse> deletePayPalAccount(@Path("braintree_paypal_payment_method_token") String paypal_token, @Query("oauth_token") String oauth_token) {
                return null;
            }

            @Override
            public Observable<PayPalTokenData> getPayPalClientTokenObservable(@Query("oauth_token") String oauth_token) {
                return null;
            }

            @Override
            public Observable<AddPaypalAccountResponse> addPayPalAccountObservable(@Body JsonObject payPalAccount) {
                return null;
            }

            @Override
            public Observable<DeletePayPalResponse> deletePayPalAccountObservable(@Path("braintree_paypal_payment_method_token") String paypal_token, @Query("oauth_token") String oauth_token) {
                return null;
            }

            @Override
            public Call<UploadUserPhotoResponse> uploadUserPhoto(@Body JsonObject userPhoto) {
                return null;
            }

            @Override
            public Call<UploadUserPhotoResponse> getUserPhotos(@Query("oauth_token") String oauth_token) {
                return null;
            }
        };
    }

    @Provides
    @Singleton
    BmNetwork providesBmNetwork(Application app) {
        // Calls the module methods directly, so @Singleton caching does not apply to this chain.
        // Each call creates a new Gson, a new 12,582,912-byte cache, an OkHttp client and a
        // Retrofit, which then go through providesAPI to BmNetwork.getInstance.
        return BmNetwork.getInstance(providesAPI(provideRetrofit(providesGson(), providesStethoOkHttpClient(providesOkHttpCache(app)))));
    }
}
