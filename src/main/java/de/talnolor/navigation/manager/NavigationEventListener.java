package de.talnolor.navigation.manager;

import android.support.annotation.Nullable;

/**
 * Receives failed navigation requests (start, pause, resume), on the UI thread.
 */
public interface NavigationEventListener {

    void onNavigationError(NavigationTarget errorType, @Nullable String errorMessage);
}
