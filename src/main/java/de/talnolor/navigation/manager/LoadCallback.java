package de.talnolor.navigation.manager;

import android.support.annotation.Nullable;

/**
 * Outcome of {@link NavigationManager#loadSections}, on the UI thread.
 */
public interface LoadCallback {

    void onLoaded();

    void onError(@Nullable String message);
}
