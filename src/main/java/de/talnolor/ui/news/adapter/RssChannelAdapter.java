/*
 * Turns a list of news channels into views: the count is the list's size, and each position gets a
 * new feed view set to that channel.
 */
package de.talnolor.ui.news.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import de.talnolor.data.rss.RssChannel;
import de.talnolor.ui.news.view.NewsFeedView;

import java.util.List;

/**
 * The list of news channels, one feed view per channel.
 */
public class RssChannelAdapter extends AbstractNewsAdapter<List<RssChannel>> {
    private final Context context;

    public RssChannelAdapter(Context appContext) {
        this.context = appContext;
    }

    @Override
    public int getCount() {
        // No list yet counts as zero items rather than failing.
        return data == null ? 0 : data.size();
    }

    @NonNull
    @Override
    protected View createView(int position) {
        // A new view is made on each call, so no earlier view is reused.
        NewsFeedView view = new NewsFeedView(context);
        view.setRssChannel(data.get(position));
        return view;
    }
}
