/*
 * Runs the app's startup sequence and reports its outcome as a LinkedEntry. createAppDelegate
 * checks the configured DATA_VERSION and clears stored data when the data or app version changes.
 * It then loads language and graphic resources, starts the shop connector, map update, push
 * registration and sync threads, and holds the splash for a configured minimum time. For offline
 * data it calls checkStartupErrors, which asks PlanKernel about both plan parts and chains errors
 * and hints onto the entry. The other overrides stop tracking on release and dismiss the route
 * progress dialog on pause.
 */
package de.talnolor.main;

import android.content.Context;
import android.content.Intent;

import de.talnolor.android.CrashReporter;
import de.talnolor.app.AppConfig;
import de.talnolor.app.TalnolorBaseApp;
import de.talnolor.app.SearchMethod;
import de.talnolor.cache.RecordStoreMap;
import de.talnolor.data.bridge.PlanKernel;
import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.framework.AppInitializer;
import de.talnolor.framework.Localization;
import de.talnolor.framework.MultiImageLoader;
import de.talnolor.framework.RouteHelper;
import de.talnolor.framework.TextIconRow;
import de.talnolor.maps.livemap.NetworkMapManager;
import de.talnolor.shop.ShopConnector;
import de.talnolor.ticket.TicketUtils;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.news.viewmodel.Actions;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.TextCodec;
import de.talnolor.wear.WearSyncListener;
import de.talnolor.wear.WearUtils;

/**
 * Application that initializes configuration, resources and plans on startup.
 */
public class TalnolorApp extends TalnolorBaseApp {
    @Override
    public TalnolorApp getTalnolorApp() {
        return this;
    }
    
    @Override
    public void pauseScreens() {
        RouteHelper.dismissProgressDialog();
    }

    @Override
    public void releaseResources() {
        TrackingManager.stop();
    }

    @Override
    public LinkedEntry createAppDelegate() {
        // Start time for the minimum-splash calculation near the end.
        final long startMillis = System.currentTimeMillis();
        // Placeholder returned when nothing goes wrong; checkStartupErrors replaces an entry whose
        // order is 0 instead of appending to it.
        LinkedEntry error = new LinkedEntry("", "", 0);
        if (AppConfig.getInstance().getBoolean("CRASH_REPORTER_ACTIVATED", false))
            CrashReporter.setApplication(getApplication());
        String dvs = AppConfig.getInstance().getString("DATA_VERSION", null);
        // Without DATA_VERSION in the config, no other startup step runs, and this error entry is
        // returned.
        if (dvs == null)
            error = new LinkedEntry("ERROR", "Startup Error 306 (DATA_VERSION)", 3);
        else {
            /* Clear RecordStore if data version has changed */
            if (!dvs.equals("4")) {
                // For any data version other than "4", all record stores are deleted when the
                // stored version is missing or differs, for example stored "5" against configured
                // "6". With "4", nothing is compared or deleted.
                RecordStoreMap props = RecordStoreMap.open(getContext(), "firststart");
                if (props.getString("DATA_VERSION") == null || !props.getString("DATA_VERSION").equals(dvs))
                    RecordStoreMap.deleteAll(getContext());
            }
            // Opened again after the possible deleteAll, then records the current data version.
            RecordStoreMap props = RecordStoreMap.open(getContext(), "firststart");
            props.putString("DATA_VERSION", dvs);

            /* Reset stored language data, map data and plans after an app version change */
            boolean liveUpdate = false;
            String customVersion = props.getString("version");
            // A missing or different stored app version marks a live update. Language stores and
            // stored map data are dropped, plans are reinitialized, the new version is saved and
            // an Install event is sent. The flag also forces push registration below.
            if (customVersion == null || !customVersion.equals(AppUtils.getVersionString())) {
                liveUpdate = true;
                RecordStoreMap.delete(getContext(), "i18n");
                RecordStoreMap.delete(getContext(), "locale");
                props.putString("version", AppUtils.getVersionString());
                NetworkMapManager.clearStored(this);
                PlanKernel.initialize(this);

                /* Send tracking data */
                TrackingManager.sendEvent("Install");
            }

            AppInitializer.init(this);

            /* Load language resources */
            if (!Localization.loadStrings(this)) {
                // Returns at once, so everything later is skipped, including the shop, map and
                // splash steps; the version values written above stay stored.
                return new LinkedEntry("ERROR", "Can't load resources", 3);
            }

            Actions.updateAndShowAutoDisplayItem(this);

            OnlineLogSender.startSending(this);

            /* Load graphic resources */
            sharedState = new MultiImageLoader(this, "haf_logo");
            TextIconRow.loadFontSizes(this);

            /* Import recent stations once */
            if (!props.containsKey("firststart")) {
                // Runs only while the firststart store lacks a firststart key.
                RecentStations.importStations(this);
            }

            /* Get project stamp */
            byte[] data = AppUtils.readRawResource(this, "/stamp");
            if (data != null)
                TextCodec.toUtf8String(data);
            props.getString("stamp");

            /* Check for errors during startup */
            if (AppConfig.getInstance().usesOfflineData() || AppConfig.getInstance().isOfflineOnly())
                error = checkStartupErrors(error);

            /* Initialize the shop connector */
            ShopConnector shopconnector = TicketUtils.getService(this);
            // A null connector skips this block. For EOS_MOBILE_SHOP, nothing is sent without
            // EOS_BACKENDKEY. If EOS_APIKEY is also set, the backend key, client name and API key
            // are sent; otherwise only the backend key is sent. Other shop types call send() with
            // no arguments.
            if (shopconnector != null)
                switch (shopconnector.getShopType()) {
                case EOS_MOBILE_SHOP:
                    if (AppConfig.getInstance().hasKey("EOS_BACKENDKEY")) {
                        if (AppConfig.getInstance().hasKey("EOS_APIKEY")) {
                            shopconnector.send(AppConfig.getInstance().getStringValue("EOS_BACKENDKEY"),
                                    AppConfig.getInstance().getStringValue("EOS_CLIENTNAME"),
                                    AppConfig.getInstance().getStringValue("EOS_APIKEY"));
                        } else
                            shopconnector.send(AppConfig.getInstance().getStringValue("EOS_BACKENDKEY"));
                    }
                    break;

                default:
                    shopconnector.send();
                    break;
                }

            /* Update the map data */
            NetworkMapManager.update((Context) this, (ConnectionUpdateListener) null);

            /* Register for push messages */
            if (AppConfig.getInstance().hasPushFlag(Integer.MAX_VALUE)) {
                // Runs after a live update, or when the one-argument call with the context returns
                // an empty string. The two-argument call then receives the PUSH_MAIL value, and
                // startup sleeps 5 seconds; an interrupt only ends that wait early.
                if (liveUpdate || com.google.android.c2dm.a.a(getContext()).equals("")) {
                    com.google.android.c2dm.a.a(getContext(), AppConfig.getInstance().getString("PUSH_MAIL", null));
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException ex) {
                    }
                }
            }

            // Minimum splash time in milliseconds; 0 when unset.
            long wakeMillis = AppConfig.getInstance().getInt("SHOW_SPLASH_MIN_MILLISEC", 0);

            /* No splash delay when started to pick a stop */
            Intent intent = getIntent();
            // When started to pick a stop, the splash delay is skipped.
            if (intent != null && intent.getAction() != null && (intent.getAction().equals("de.talnolor.android.ACTION_GET_STOP"))) {
                wakeMillis = 0;
            }

            if (wakeMillis > 0) {
                try {
                    // Waits only the part of the minimum time not already spent since startMillis,
                    // split into ten equal sleeps. For example, a 2000 ms minimum with 500 ms
                    // elapsed gives ten sleeps of 150 ms; with more than 2000 ms elapsed, each
                    // sleep is 0. Integer division drops the remainder, so 1505 ms left gives 1500
                    // ms in total. Any exception ends the wait.
                    long pausedPerPhase = Math.max(0, wakeMillis - Math.abs(System.currentTimeMillis() - startMillis))
                            / 10;
                    for (int i = 0; i < 10; i++) {
                        Thread.sleep(pausedPerPhase);
                    }
                } catch (Exception ex) {
                }
            }

            if (AppConfig.getInstance().updatesPushSubscriptionsOnStart()) {
                // Started on its own thread and not awaited, so startup continues at once.
                new PushSubscriptionSyncThread(this).start();
            }

            // The initial favorite sync runs in a background thread only when the take-me-there
            // bar is shown, a wear device is present and the firststart store has no
            // initial_favorite_sync key.
            if (AppConfig.getInstance().showsTakeMeThereBar() && AppUtils.hasWear() && !props.containsKey("initial_favorite_sync")) {
                new Thread(new WearInitialSync(this, props)).start();
            }

            if (AppUtils.hasWear()) {
                WearUtils.checkWearAvailable((Context) this, (WearSyncListener) null);
            }
        }
        // Either the placeholder, the DATA_VERSION error or the entry built by checkStartupErrors.
        return error;
    }

    /**
     * Verifies if the main plan files are available and can be read.
     * 
     * @return the given entry, or a new one, with the found plan errors and hints
     * @see PlanKernel
     */
    private LinkedEntry checkStartupErrors(LinkedEntry error) {
        // Set to false after a file error in the first part, so the core plan check is then
        // skipped.
        boolean checkCP = true;
        // Only results 1 and 2 add an entry: a file error or an update-restart hint.
        int pwc1 = PlanKernel.updateFirstPart();
        if (pwc1 == 1) {
            LinkedEntry nerror = new LinkedEntry(Localization.getString("CAP_ERROR"), "File error (1)",
                    2);
            if (error.getOrder() == 0)
                error = nerror;
            else
                error.appendNext(nerror);
            checkCP = false;
        } else if (pwc1 == 2) {
            LinkedEntry nerror = new LinkedEntry(Localization.getString("CAP_HINT"),
                    Localization.getString("UPDATE_RESTART"), 4);
            // Unlike the other branches, this hint replaces the incoming entry instead of
            // appending to it.
            error = nerror;
        }

        if (checkCP && !PlanKernel.isInitialized()) {
            // Built with 3 when offline search is configured and PlanKernel is not offline-ready;
            // otherwise built with 1.
            LinkedEntry nerror = new LinkedEntry(Localization.getString("CAP_HINT"),
                    Localization.getString("CORE_PLAN_MISSING"),
                    AppConfig.getInstance().getSearchMethod() == SearchMethod.OFFLINE && !PlanKernel.isOfflineReady() ? 3
                            : 1);
            if (error.getOrder() != 0)
                error.appendNext(nerror);
            else
                error = nerror;
        }

        // The second part can give 1 (file error), 2 (update-restart hint) or 3 (ask-manager
        // hint). Each new entry is appended when the current entry's order is non-zero; otherwise
        // it replaces the entry.
        pwc1 = PlanKernel.updateSecondPart();
        if (pwc1 == 1) {
            LinkedEntry nerror = new LinkedEntry(Localization.getString("CAP_ERROR"), "File error (2)",
                    2);
            if (error.getOrder() == 0)
                error = nerror;
            else
                error.appendNext(nerror);
        } else if (pwc1 == 2) {
            LinkedEntry nerror = new LinkedEntry(Localization.getString("CAP_HINT"),
                    Localization.getString("UPDATE_RESTART"), 4);
            if (error.getOrder() == 0)
                error = nerror;
            else
                error.appendNext(nerror);
        } else if (pwc1 == 3) {
            LinkedEntry nerror = new LinkedEntry(Localization.getString("CAP_HINT"),
                    Localization.getString("UPDATE_ASKMANAGER"), 5);
            if (error.getOrder() == 0)
                error = nerror;
            else
                error.appendNext(nerror);
        }

        // The head of the chain, which is the incoming entry unless a branch replaced it.
        return error;
    }
}
