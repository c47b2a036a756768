/*
 * Model for the channel list: it feeds a channel adapter through the list loader and gives the
 * adapter the loader's current channels at once, so the list can be drawn before any load
 * finishes.
 */
package de.talnolor.ui.news.viewmodel;

import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssChannelListLoader;
import de.talnolor.ui.news.adapter.RssChannelAdapter;

import java.util.List;

public class NewsFeedList extends AbstractNewsFeed<List<RssChannel>> {
    
    public NewsFeedList(RssChannelAdapter channelAdapter, RssChannelListLoader loader) {
        super(channelAdapter, loader);
        // Fills the adapter right away instead of waiting for load.
        channelAdapter.setData(loader.getChannels());
    }
    
}
