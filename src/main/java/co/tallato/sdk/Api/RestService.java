package co.tallato.sdk.Api;

import co.tallato.sdk.TallatoSDK;

import com.facebook.stetho.okhttp.StethoInterceptor;
import com.squareup.okhttp.OkHttpClient;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;

/**
 * Builds the Retrofit {@link UpeApi} on the SDK's api url, and the OkHttp client the observable
 * requests use.
 */
public class RestService {

    private static UpeApi upeApi;

    /**
     * Builds the UpeApi on the current api url; get() returns it afterwards.
     */
    public static void setupRestClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(TallatoSDK.SDKUtility.getBaseApiUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(getStethoClient())
                .build();
        upeApi = retrofit.create(UpeApi.class);
    }

    public static UpeApi get() {
        return upeApi;
    }

    /**
     * An OkHttp client whose network traffic Stetho can inspect.
     */
    public static OkHttpClient getStethoClient() {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.networkInterceptors().add(new StethoInterceptor());
        return okHttpClient;
    }
}
