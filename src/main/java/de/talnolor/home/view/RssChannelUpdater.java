package de.talnolor.home.view;

import de.talnolor.data.rss.RssChannel;

/**
 * Runnable updating the main view asynchronously from another thread
 */
class RssChannelUpdater implements Runnable {

    final HomeModuleRssView rssView;
    final RssChannel channel;

    RssChannelUpdater(HomeModuleRssView rssView, RssChannel channel) {
        this.rssView = rssView;
        this.channel = channel;
    }

    /**
     * Runs on the UI thread, because it changes the adapter.
     */
    @Override
    public void run() {

        // Check if repaint is needed
        if (channel != rssView.feed) {
            // Update feed
            rssView.feed = channel;

            // Set / update feed in viewpager adapter
            rssView.pagerAdapter.setChannel(channel);
            // Must follow setChannel so the pager reads the new count.
            rssView.pagerAdapter.notifyDataSetChanged();
            rssView.updateCaption();
        }
    }
}
