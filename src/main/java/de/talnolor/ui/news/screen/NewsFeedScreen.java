/*
 * Dialog screen showing the items of one RSS channel. The item adapter is built first, then the
 * NewsFeed model wraps it with a channel loader and the channel, and a helper adds a refresh
 * command that reloads that model. The view is inflated and bound once; each time the screen
 * resumes, the adapter's cached item views are discarded so they are rebuilt.
 */
package de.talnolor.ui.news.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.android.databinding.HafScreenNewsFeedBinding;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssChannelLoader;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.news.adapter.RssItemAdapter;
import de.talnolor.ui.news.viewmodel.NewsFeed;

public class NewsFeedScreen extends BaseDialogFragment {
    
    /**
     * Field initializers run before the constructor body, so the adapter is ready when the
     * NewsFeed model is built.
     */
    private final RssItemAdapter adapter = new RssItemAdapter(getContext());
    private View view;
    final NewsFeed feed;
    
    public NewsFeedScreen(AppContextProvider appContext, BaseDialogFragment parent, RssChannel channel) {
        super(appContext);
        feed = new NewsFeed(
                adapter,
                new RssChannelLoader(getContext()),
                channel
        );
        setItemListener(new RefreshFeedHelper(this, talnolorContext, this, parent));
        setTitle(channel.getTitle());
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the existing view so the binding is set up only once.
        if(view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.haf_screen_news_feed, container, false);
        HafScreenNewsFeedBinding binding = HafScreenNewsFeedBinding.bind(view);
        binding.setModel(feed);
        return view;
    }
    
    @Override
    public void markResumed() {
        super.markResumed();
        // Cached item views are rebuilt from the items' current state, which NewsItemScreen
        // changes by marking items visited.
        adapter.resetViews();
    }
}
