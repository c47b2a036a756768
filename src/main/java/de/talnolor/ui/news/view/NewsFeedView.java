/*
 * Compound view showing one RSS channel. Each constructor inflates and binds the same layout and
 * hooks in the shared Actions instance for click handling; setRssChannel then binds a new
 * RssChannelViewModel for the given channel.
 */
package de.talnolor.ui.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.android.databinding.HafViewNewsFeedBinding;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.ui.news.viewmodel.Actions;
import de.talnolor.ui.news.viewmodel.RssChannelViewModel;

public class NewsFeedView extends LinearLayout {
    
    private HafViewNewsFeedBinding binding;
    
    public NewsFeedView(Context context) {
        super(context);
        initView();
    }
    
    public NewsFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    public NewsFeedView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
    
    /**
     * Inflates without attaching and then adds the child, so the binding is taken from the
     * inflated child view and not from this layout.
     */
    public void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.haf_view_news_feed, this, false);
        addView(view);
        binding = HafViewNewsFeedBinding.bind(view);
        // Throws IllegalStateException if Actions.createInstance has not run, so views must be
        // inflated after a screen that creates it.
        binding.setActions(Actions.getInstance());
    }
    
    public void setRssChannel(RssChannel channel) {
        // Each call wraps the channel in a new view model instead of updating the previous one.
        binding.setModel(new RssChannelViewModel(getContext(), channel));
    }
    
}
