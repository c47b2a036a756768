package de.talnolor.navigation;

import android.content.Context;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Connection;
import de.talnolor.navigation.manager.NavigationChecker;
import de.talnolor.navigation.timer.ConnectionTracker;

/**
 * All three methods return a ConnectionTracker for the given connection; the context arguments are
 * not used.
 */
public class NavigationFactory {

    /**
     * Creates a "navigator" for the given connection using a Context.
     */
    public static NavigationChecker createNavigation(Context context, Connection conn) {
        return new ConnectionTracker(conn);
    }

    /**
     * Creates a "navigator" for the given connection using an {@link AppContextProvider}.
     */
    public static NavigationChecker createNavigation(AppContextProvider activity, Connection conn) {
        return new ConnectionTracker(conn);
    }

    /**
     * Delegates to the AppContextProvider overload, so it yields the same kind of checker.
     */
    public static NavigationChecker createNavigationForApp(AppContextProvider activity, Connection conn) {
        return createNavigation(activity, conn);
    }
}
