package de.talnolor.ui.location.screen;

/**
 * Posted to the UI thread by LineLoader, so the loaded lines reach the adapters, the headline and
 * the navigation on the thread that draws them.
 */
class ContentRefresher implements Runnable {
    final StationInfoFragment fragment;

    ContentRefresher(StationInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.refreshContent();
    }
}
