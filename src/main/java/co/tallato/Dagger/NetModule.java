package co.tallato.Dagger;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import co.tallato.sdk.API;
import co.tallato.sdk.BmNetwork;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;

/**
 * The graph's network side: the app's SharedPreferences and the BmNetwork that talks to the
 * ticketing API at baseUrl (App's api_url). MockNetModule is its canned-response twin.
 */
@dagger.Module
public class NetModule {
    /**
     * Passed to Retrofit.Builder.baseUrl(). Relative endpoint paths resolve against it.
     */
    String baseUrl;

    public NetModule(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Provides
    @Singleton
    SharedPreferences providesSharedPreferences(Application app) {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    Gson providesGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Maps Java field names to underscore JSON keys in both directions.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        return gsonBuilder.create();
    }

    Retrofit provideRetrofit(Gson gson, OkHttpClient okHttpClient) {
        // The Rx call adapter lets API methods return Observable.
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .build();
    }

    /**
     * BmNetwork.getInstance refuses to build before TallatoSDK is initialized, so this runs when
     * the first object that needs it is injected, not when the graph is built.
     */
    @Provides
    @Singleton
    BmNetwork providesBmNetwork() {
        API api = provideRetrofit(providesGson(), new OkHttpClient()).create(API.class);
        return BmNetwork.getInstance(api);
    }
}
