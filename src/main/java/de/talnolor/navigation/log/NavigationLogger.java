/*
 * Logs navigation callbacks to the Android log under one tag. Status changes and index changes are
 * logged at info level and errors at error level. Each kind is switched by its own static flag
 * shared by all instances. onNavigationStatusChanged always returns true, whichever flags are set.
 */
package de.talnolor.navigation.log;

import android.support.annotation.Nullable;
import android.util.Log;

import de.talnolor.navigation.manager.NavigationCallback;
import de.talnolor.navigation.manager.NavigationEvent;
import de.talnolor.navigation.manager.NavigationEventListener;
import de.talnolor.navigation.manager.NavigationTarget;

public class NavigationLogger implements NavigationEventListener, NavigationCallback {

    private static final String TAG = "NavigationListener";

    private static boolean logVerbose = false;
    private static boolean logStatus = true;
    private static boolean logConnectionIndex = true;
    private static boolean logErrors = true;

    @Override
    public boolean onNavigationStatusChanged(NavigationEvent status) {
        if (logStatus) Log.i(TAG, "onNavigationStatusChanged " + status);

        return true;
    }

    @Override
    public void onConnectionIndexChanged(int connectionIndex, int stopIndex) {

        // The connection index is labelled "sectionIndex" in the message text.
        if (logConnectionIndex) Log.i(TAG, "onConnectionIndexChanged: sectionIndex " + connectionIndex + ", stopIndex " + stopIndex);

    }

    @Override
    public void onNavigationError(NavigationTarget errorType, @Nullable String errorMessage) {

        if (logErrors) Log.e(TAG, "onNavigationError: errorType " + errorType + ", message " + errorMessage);

    }
}
