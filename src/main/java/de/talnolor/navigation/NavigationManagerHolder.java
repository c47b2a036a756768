package de.talnolor.navigation;

import android.support.annotation.Nullable;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Connection;
import de.talnolor.navigation.manager.NavigationManager;

/**
 * Holder keeping the one active instance of {@link NavigationManager}
 * and providing access to it.
 */
public class NavigationManagerHolder {

    /**
     * Package-visible so BackgroundNavigationListener can reach it directly; null until the first
     * getInstance call.
     */
    static NavigationManager instance;

    /**
     * Returns the current singleton instance of NavigationManager.
     *
     * @return instance
     */
    public static synchronized NavigationManager getInstance(AppContextProvider app) {
        if (instance == null) {
            createInstance(app);
        }
        return instance;
    }

    /**
     * The manager starts with the connection stored by the reminder, which may be null, and loads
     * its sections; the background listener hears the outcome, right after the instance is set.
     */
    private static void createInstance(AppContextProvider app) {
        setInstance(app, new ActiveConnectionReminder(app.getContext()).getConnection());
        instance.loadSections(new BackgroundNavigationListener());
    }

    private static void setInstance(AppContextProvider app, @Nullable Connection connection) {
        instance = new SimpleNavigationManager(app, connection, null);
    }

    /**
     * Returns whether the singleton instance has already been created or not.
     * @return true if instance is already created
     */
    public static boolean isInstanceCreated() {
        return instance != null;
    }
}
