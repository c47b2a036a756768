/*
 * Hands out one shared Retrofit API proxy for the SDK's current base url. Its calls run through an
 * OkHttp client that logs each request, Gson converts the bodies, and RxJava adapts the calls.
 * Because get is synchronized, concurrent callers wait for a single build instead of creating
 * clients side by side.
 */
package co.tallato.sdk;

import android.util.Log;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;

/**
 * Builds the Retrofit {@link API} on the SDK's api url (TallatoSDK.setupEnvironment). The API is
 * built again when that url changes.
 */
public class RestClient {

    private static final String TAG = RestClient.class.getSimpleName();

    /**
     * api and apiBaseUrl are assigned only together inside the synchronized get, so a cached api
     * always belongs to the url stored beside it.
     */
    private static API api;
    private static String apiBaseUrl;

    public static synchronized API get() {
        String baseUrl = TallatoSDK.SDKUtility.getBaseApiUrl();
        // Retrofit needs a base url, so until the SDK has one every call fails fast with
        // IllegalStateException.
        if (baseUrl == null) {
            throw new IllegalStateException("the tallatoSDK is not initialized");
        }
        if (api == null || !baseUrl.equals(apiBaseUrl)) {
            OkHttpClient okHttpClient = new OkHttpClient();
            // Added to interceptors(), the logger runs once per call as an application
            // interceptor, around the whole request and response.
            okHttpClient.interceptors().add(new LoggingInterceptor());

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(TallatoSDK.getGson()))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(okHttpClient)
                    .build();
            api = retrofit.create(API.class);
            apiBaseUrl = baseUrl;
        }
        return api;
    }

    /**
     * Logs each request with its url and the response's code and time.
     */
    public static class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            long t1 = System.nanoTime();
            Log.d(TAG, String.format("Sending request %s %s", request.method(), request.urlString()));

            Response response = chain.proceed(request);

            long t2 = System.nanoTime();
            // The nanoTime difference divided by 1e6 gives milliseconds; for example, 12,345,678
            // ns is logged as 12.3ms.
            Log.d(TAG, String.format("Received response %d for %s in %.1fms", response.code(), request.urlString(), (t2 - t1) / 1e6d));
            return response;
        }
    }
}
