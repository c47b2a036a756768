package de.talnolor.navigation.view;

import android.view.View;

/**
 * Shows or hides the banner on the main thread.
 */
class VisibilityUpdater implements Runnable {
    final NavigationBannerView banner;
    final boolean visible;

    VisibilityUpdater(NavigationBannerView banner, boolean visible) {
        this.banner = banner;
        this.visible = visible;
    }

    @Override
    public void run() {
        banner.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
