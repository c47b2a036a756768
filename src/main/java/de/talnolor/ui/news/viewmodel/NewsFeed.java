package de.talnolor.ui.news.viewmodel;

import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssChannelLoader;
import de.talnolor.ui.news.adapter.RssItemAdapter;

/**
 * The items of one news channel; load() fetches the channel's feed again.
 */
public class NewsFeed extends AbstractNewsFeed<RssChannel> {

    public NewsFeed(RssItemAdapter itemAdapter, RssChannelLoader loader, RssChannel channel) {
        super(itemAdapter, loader);
        // Shows the items the channel already holds until the first load finishes.
        itemAdapter.setData(channel);
    }
}
