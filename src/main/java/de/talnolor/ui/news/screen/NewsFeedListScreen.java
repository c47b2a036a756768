/*
 * Dialog screen showing the list of news channels. Building the screen first builds the
 * NewsFeedList model from a channel adapter and list loader, then registers a refresh command,
 * sets the title and creates the Actions singleton that channel views bind to. The layout is
 * inflated and bound once; the first inflation also starts a load, and later calls return the same
 * view without reloading.
 */
package de.talnolor.ui.news.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.android.databinding.HafScreenNewsFeedListBinding;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.rss.RssChannelListLoader;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.news.adapter.RssChannelAdapter;
import de.talnolor.ui.news.viewmodel.Actions;
import de.talnolor.ui.news.viewmodel.NewsFeedList;

public class NewsFeedListScreen extends BaseDialogFragment {
    
    private View view;
    
    public NewsFeedListScreen(AppContextProvider appContext) {
        super(appContext);
        setItemListener(new RefreshFeedListHelper(this, talnolorContext, this, null));
        setTitle(talnolorContext.getContext().getString(R.string.haf_nav_title_news));
        // Must run before any NewsFeedView is inflated, since those views fetch
        // Actions.getInstance and it throws when no instance exists.
        Actions.createInstance(appContext);
    }
    
    /**
     * This initializer runs before the constructor body, so the model already exists when the
     * refresh helper is registered.
     */
    NewsFeedList feedList = new NewsFeedList(
            new RssChannelAdapter(getContext()),
            new RssChannelListLoader(getContext())
    );
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the already bound view so the model is neither rebound nor reloaded.
        if(view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.haf_screen_news_feed_list, container, false);
        HafScreenNewsFeedListBinding binding = HafScreenNewsFeedListBinding.bind(view);
        binding.setModel(feedList);
        feedList.load();
        return view;
    }

}
