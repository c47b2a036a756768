/*
 * Starts navigation on the shared manager once its sections have loaded, but only when the app's
 * navigation mode is BACKGROUND. Load errors are ignored.
 */
package de.talnolor.navigation;

import android.support.annotation.Nullable;

import de.talnolor.app.AppConfig;
import de.talnolor.app.NavigationMode;
import de.talnolor.navigation.manager.LoadCallback;

/**
 * Listener which starts navigation when the navigation mode is BACKGROUND.
 */

final class BackgroundNavigationListener implements LoadCallback {

    @Override
    public void onLoaded() {
        if (AppConfig.getInstance().getNavigationMode() == NavigationMode.BACKGROUND) {
            NavigationManagerHolder.instance.startNavigation();
        }
    }

    @Override
    public void onError(@Nullable String errorMessage) {
    }
}
