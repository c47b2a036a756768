package de.talnolor.home.view;

/**
 * Runnable clearing the feed of a HomeModuleRssView
 */
class RssRefreshRunnable implements Runnable {

    final HomeModuleRssView rssView;

    RssRefreshRunnable(HomeModuleRssView rssView) {
        this.rssView = rssView;
    }

    /**
     * Holds no state of its own; running it again just clears the feed again.
     */
    @Override
    public void run() {
        rssView.clearFeed();
    }
}
