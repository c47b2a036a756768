package de.talnolor.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import de.talnolor.app.menu.NavigationMenuProvider;
import de.talnolor.cache.PersistentKeyValueStore;
import de.talnolor.utils.AppUtils;
import de.talnolor.wear.WearDataSender;
import de.talnolor.wear.WearUtils;

/**
 * Application class. You can initialize your application using this class.
 * In particular, you can load settings like this:
 *
 * <pre>
 *     public void onCreate() {
 *          super.onCreate();
 *          // do application-sepcific setup here
 *          // then
 *          TalnolorApplication.initialize(this);
 *     }
 * </pre>
 *
 */
public class TalnolorApplication extends Application {
    /**
     * Set by initialize and cleared by shutdown. It stays null when initialize(Context) was used.
     */
    private static NavigationMenuProvider externalMenuProvider;
    /**
     * Holds language codes only, in the system's preference order, e.g. {"de", "en"}. Region parts
     * are dropped, so "de_AT" is stored as "de".
     */
    private static String[] defaultSystemLanguages;

    public static NavigationMenuProvider getExternalMenuProvider() {
        return externalMenuProvider;
    }

    public static String[] getDefaultSystemLanguages() {
        return defaultSystemLanguages;
    }

    /**
     * Initialize TalnoLor. This needs to be done only once somewhere at the beginning of a new session.
     *
     * @param context       the calling context
     * @param menuProvider  the menu provider
     */
    public static void initialize(Context context, NavigationMenuProvider menuProvider) {
        loadSystemLanguages(context);

        // AppConfig keeps its first instance, so calling initialize again does not reload the
        // configuration. The menu provider below is still replaced.
        AppConfig.initialize(context);
        PersistentKeyValueStore.initialize(context);
        if(AppUtils.hasWear()) {
            // The application context is passed so the sender does not keep the calling activity
            // alive.
            WearDataSender.init(context.getApplicationContext());
        }

        externalMenuProvider = menuProvider;
    }

    private static void loadSystemLanguages(Context context) {
        Configuration systemConfiguration = context.getResources().getConfiguration();
        // From API 24 on, every preferred locale is read. Older versions expose a single locale,
        // so the array then has length 1.
        if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.N) {
            defaultSystemLanguages = new String[systemConfiguration.getLocales().size()];
            for (int i = 0; i < systemConfiguration.getLocales().size(); i++) {
                defaultSystemLanguages[i] = systemConfiguration.getLocales().get(i).getLanguage();
            }
        } else {
            defaultSystemLanguages = new String[]{systemConfiguration.locale.getLanguage()};
        }
    }

    /**
     * Initialize TalnoLor using the default settings
     * @param context the calling context
     */
    public static void initialize(Context context) {
        initialize(context, null);
    }

    /**
     * handle configuration changes
     * Only locale changes are handled for now.
     *
     * @param context         the calling context
     * @param newConfiguration the new configuration
     */
    public static void handleConfigurationChange(Context context, Configuration newConfiguration) {
        // keep track of locals set by the system
        loadSystemLanguages(context);
    }


    /**
     * Only the menu provider is reset. Configuration and settings stay loaded.
     */
    public static void shutdown(Context context) {
        externalMenuProvider = null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        TalnolorApplication.initialize(this);
        // Config is pushed to the wearable only when WearUtils reports that it needs a sync.
        if(AppUtils.hasWear() && WearUtils.needsConfigSync(this)) {
            WearUtils.sendConfig(this, null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TalnolorApplication.handleConfigurationChange(getApplicationContext(), newConfig);
    }
}
