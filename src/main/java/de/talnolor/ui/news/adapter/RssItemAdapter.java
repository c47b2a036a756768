/*
 * Adapts an RssChannel to the news list by making one NewsItemSummaryView per item, built from the
 * item at that position and the context given at construction.
 */
package de.talnolor.ui.news.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssItem;
import de.talnolor.ui.news.view.NewsItemSummaryView;

public class RssItemAdapter extends AbstractNewsAdapter<RssChannel> {
    private final Context context;
    
    public RssItemAdapter(Context appContext) {
        this.context = appContext;
    }
    
    @Override
    public int getCount() {
        // Reports zero rows before any channel is set, so the cache sized from it is empty.
        return data == null ? 0 : data.getItemCount();
    }
    
    @NonNull
    @Override
    protected View createView(int position) {
        // Reads data without a null check, so it relies on being asked only for positions below
        // getCount.
        RssItem item = data.getItem(position);
        NewsItemSummaryView view = new NewsItemSummaryView(context);
        view.setItem(item);
        return view;
    }
}
