/*
 * Application subclass that, when the process starts, picks endpoint strings for the build type,
 * hands them to the SDK, starts SDK initialization and builds the dependency-injection component.
 * It also keeps process-wide static state, such as the current activity, fragment manager, event
 * bus, date format and feature flags, which other classes read and write through static getters
 * and setters. The static inject overloads forward objects to the component, so they work only
 * after onCreate has run setUpMainDi or a component was set through setNetComponent.
 */
package co.tallato;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.webkit.CookieManager;

import co.tallato.DI.DaggerNetComponent;
import co.tallato.DI.NetComponent;
import co.tallato.Dagger.AppModule;
import co.tallato.Dagger.NetModule;
import co.tallato.MVP.Presenter.confirm_purchase.ConfirmPurchasePresenterImpl;
import co.tallato.MVP.Presenter.home.HomePresenterImpl;
import co.tallato.MVP.Presenter.notifications.NotificationsPresenterImpl;
import co.tallato.MVP.Presenter.settings.payment_methods.PaymentMethodsPresenterImpl;
import co.tallato.MVP.Presenter.settings.purchase_history.PurchaseHistoryPresenterImpl;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterImpl;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterNew;
import co.tallato.MVP.View.confirm_purchase.ConfirmPurchaseViewImpl;
import co.tallato.MVP.View.home.tile_delegates.AvailablePassTileDelegate;
import co.tallato.sdk.TallatoSDK;

import com.crashlytics.android.Crashlytics;
import com.squareup.otto.Bus;

import de.talnolor.app.TalnolorApplication;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;

public class App extends TalnolorApplication {

    private static final String TAG = "App";
    /**
     * Endpoint settings filled in by onCreate from string resources chosen by build type; they
     * stay null if the build type matches no case.
     */
    protected static String client_id;
    protected static String api_url;
    protected static String account_url;
    protected static String redirect_uri;
    /**
     * Built once in setUpMainDi; every static inject method forwards to it, so injecting while it
     * is null throws NullPointerException.
     */
    private static NetComponent netComponent;
    private static CookieManager cookieManager;
    public static String getClient_id() {
        return client_id;
    }

    private static String loginUrl;
    private static String profileUrl;
    private static String passwordUrl;

    private static boolean usesNativeNotification;
    private static boolean usesOriginAndDestination;

    public static int getNumberOfDifferentRoutes() {
        return numberOfDifferentRoutes;
    }

    public static void setNumberOfDifferentRoutes(int numberOfDifferentRoutes) {
        App.numberOfDifferentRoutes = numberOfDifferentRoutes;
    }

    /**
     * Starts at 0 until setNumberOfDifferentRoutes is called; only the static accessors above read
     * or write it.
     */
    private static int numberOfDifferentRoutes=0;
    private static SimpleDateFormat simpleDateFormat;
    private static Bus eventBus;
    private static FragmentManager fragmentManager;
    /**
     * Hold whatever the last setter call stored, while context is set once in onCreate to the
     * application context; all are shared by every caller in the process.
     */
    private static Activity activity;
    private static Context context;
    public static int ACTIVE_TILE = 151;
    public static int USE_TICKETS = 152;
    /**
     * Main Activity
     */
    private static Class<?> mainActivity;

    @Override
    public void onCreate() {
        // super.onCreate runs first so the base application is set up before cookies, crash
        // reporting and endpoints are configured.
        super.onCreate();
        cookieManager = CookieManager.getInstance();
        context = getApplicationContext();
        Fabric.with(this, new Crashlytics());
        Log.d("BUILD TYPE", BuildConfig.BUILD_TYPE);
        // The shown BuildConfig has BUILD_TYPE "release", which reads the same production
        // resources as "production"; any value outside the five cases leaves the four endpoint
        // fields as they were, which on first start is null.
        switch (BuildConfig.BUILD_TYPE) {
            case "uat":
                client_id= getResources().getString(R.string.client_id_uat);
                api_url = getResources().getString(R.string.uat_api_url);
                account_url = getResources().getString(R.string.uat_account_url);
                redirect_uri = getResources().getString(R.string.uat_redirect_uri);
                break;
            case "staging":
                client_id= getResources().getString(R.string.client_id_staging);
                api_url = getResources().getString(R.string.staging_api_url);
                account_url = getResources().getString(R.string.staging_account_url);
                redirect_uri = getResources().getString(R.string.staging_redirect_uri);
                break;
            case "alpha":
                client_id= getResources().getString(R.string.client_id_alpha);
                api_url = getResources().getString(R.string.alpha_api_url);
                account_url = getResources().getString(R.string.alpha_account_url);
                redirect_uri = getResources().getString(R.string.alpha_redirect_uri);
                break;
            case "production":
                client_id= getResources().getString(R.string.client_id_prod);
                api_url = getResources().getString(R.string.production_api_url);
                account_url = getResources().getString(R.string.production_account_url);
                redirect_uri = getResources().getString(R.string.production_redirect_uri);
                break;
            case "release":
                client_id= getResources().getString(R.string.client_id_prod);
                api_url = getResources().getString(R.string.production_api_url);
                account_url = getResources().getString(R.string.production_account_url);
                redirect_uri = getResources().getString(R.string.production_redirect_uri);
                break;
            default:
                break;
        }
        Log.d(TAG, "onCreate: "+client_id);
        // The endpoint values are passed to the SDK before initialization starts in
        // initTallaToSDK.
        TallatoSDK.setupEnvironment(BuildConfig.ORGANIZATION_NAME, client_id,
                api_url, account_url,
                redirect_uri,false);
        // setUpMainDi runs after the switch because NetModule is built from api_url; calling it
        // earlier would pass a null URL.
        initTallaToSDK();
        setUpMainDi();
    }

    private void initTallaToSDK() {
        // Any exception while starting initialization is printed and swallowed so startup
        // continues; if initInBackground throws, setAlertOnErrors is skipped as well.
        try {
            TallatoSDK.initInBackground(getApplicationContext());
            TallatoSDK.setAlertOnErrors(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This check only writes a log line and changes no state.
        if (TallatoSDK.isInitialized() && TallatoSDK.isLoggedIn()) {
            Log.d(TAG,"logged in and initialized");
        }
    }

    /**
     * Uses the activity stored by setActivity both to start the new screen and as the Intent's
     * context; if none was stored this throws NullPointerException.
     */
    public static void goTov3Screen(){
        activity.startActivity(new Intent(App.getActivity(), V3ActivityContainer.class));
    }

    private void setUpMainDi() {
        // AppModule receives this application and NetModule receives api_url as set by the switch
        // in onCreate; the built component replaces netComponent.
        netComponent = DaggerNetComponent.builder()
                // list of modules that are part of this component need to be created here too
                .appModule(new AppModule(this))
                .netModule(new NetModule(api_url))
                .build();
    }

    public void setUpDependencyInjection(){
    }

    public static Context getContext() {
        return context;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity activity) {
        App.activity = activity;
    }

    public static Class<?> getMainActivity() {
        return mainActivity;
    }

    public static void setMainActivity(Class<?> mainActivity) {
        App.mainActivity = mainActivity;
    }

    public static SimpleDateFormat getSimpleDateFormat() {
        return simpleDateFormat;
    }

    public static void setSimpleDateFormat(SimpleDateFormat simpleDateFormat) {
        App.simpleDateFormat = simpleDateFormat;
    }

    public static void setUsesOriginAndDestination(boolean usesOD){
        usesOriginAndDestination = usesOD;
    }

    public static boolean isUsesOriginAndDestination(){
        return usesOriginAndDestination;
    }

    public static void setSupportFragmentManager(FragmentManager fm) {
        fragmentManager = fm;
    }

    public static FragmentManager getSupporFragmentManager() {
        return fragmentManager;
    }

    public static Bus getEventBus(){
        // Created on first call; later calls return the same instance, so every subscriber and
        // poster shares one bus.
        if (eventBus==null)
            eventBus = new Bus();
        return eventBus;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs after super.attachBaseContext and before onCreate, so classes in
        // secondary dex files can be loaded during onCreate.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    public static void setEventname(SharedPreferences prefs, String eventName) {
        // commit writes synchronously on the calling thread and its boolean result is discarded; a
        // later call overwrites the value under the same key.
        prefs.edit().putString("eventNameSharedPref", eventName).commit();
    }

    public static void setUsesNativeNotification(boolean usesNativeNotification) {
        App.usesNativeNotification = usesNativeNotification;
    }

    public static boolean isUsesNativeNotification() {
        return usesNativeNotification;
    }

    public static CookieManager getCookieManager() {
        return cookieManager;
    }

    public static void setCookieManager(CookieManager cookieManager) {
        App.cookieManager = cookieManager;
    }

    /**
     * Each inject overload hands the object to the matching method on netComponent, most of them
     * after logging the argument; netComponent must already be built by onCreate or supplied
     * through setNetComponent.
     */
    public static void inject(ConfirmPurchaseViewImpl confirmPurchaseViewImpl) {
        Log.d(TAG, "inject() called with: " + "confirmPurchaseViewImpl = [" + confirmPurchaseViewImpl + "]");
        netComponent.inject(confirmPurchaseViewImpl);
    }

    public static void inject(MasterActivity masterActivity) {
        Log.d(TAG, "inject() called with: " + "masterActivity = [" + masterActivity + "]");
        netComponent.inject(masterActivity);
    }

    public static void inject(AvailablePassTileDelegate availablePassTileDelegate) {
        Log.d(TAG, "inject() called with: " + "availablePassTileDelegate = [" + availablePassTileDelegate + "]");
        netComponent.inject(availablePassTileDelegate);
    }

    public static void inject(HomePresenterImpl homePresenter) {
        Log.d(TAG, "inject() called with: " + "homePresenter = [" + homePresenter + "]");
        netComponent.inject(homePresenter);
    }

    public static void inject(ConfirmPurchasePresenterImpl confirmPurchasePresenter) {
        netComponent.inject(confirmPurchasePresenter);
    }

    public static void inject(PurchaseHistoryPresenterImpl purchaseHistoryPresenter) {
        Log.d(TAG, "inject() called with: " + "purchaseHistoryPresenter = [" + purchaseHistoryPresenter + "]");
        netComponent.inject(purchaseHistoryPresenter);
    }

    public static void inject(NotificationsPresenterImpl notificationsPresenter) {
        Log.d(TAG, "inject() called with: " + "notificationsPresenter = [" + notificationsPresenter + "]");
        netComponent.inject(notificationsPresenter);
    }

    public static void inject(PaymentMethodsPresenterImpl paymentMethodsPresenter) {
        Log.d(TAG, "inject() called with: " + "purchaseHistoryPresenter = [" + paymentMethodsPresenter + "]");
        netComponent.inject(paymentMethodsPresenter);
    }


    /**
     * Replaces the component used by every later inject call; passing null makes those calls throw
     * NullPointerException.
     */
    public static void setNetComponent(NetComponent netComponent) {
        App.netComponent = netComponent;
    }

    public static void inject(UseTicketsPresenterImpl useTicketsPresenter) {
        Log.d(TAG, "inject() called with: " + "useTicketsPresenter = [" + useTicketsPresenter + "]");
        netComponent.inject(useTicketsPresenter);
    }


    public static void inject(UseTicketsPresenterNew useTicketsPresenterNew) {
        netComponent.inject(useTicketsPresenterNew);
    }
}
