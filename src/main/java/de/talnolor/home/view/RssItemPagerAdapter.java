/*
 * Pages the items of the current RssChannel. Each page inflates the RSS item layout, binds an
 * RssItemViewModel for that item through data binding, and opens the item through
 * RssItemClickListener when clicked. The channel is swapped with setChannel, after which
 * notifyDataSetChanged must be called, as RssChannelUpdater does.
 */
package de.talnolor.home.view;

import android.databinding.DataBindingUtil;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.android.databinding.HafViewHomeModuleRssItemBinding;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssItem;
import de.talnolor.ui.news.viewmodel.RssItemViewModel;

/**
 * PageAdapter for the ViewPager in the rss view.
 * Provides a RssItemView for each RssItem of the current RssChannel.
 */
class RssItemPagerAdapter extends PagerAdapter {

    private RssChannel channel;
    final HomeModuleRssView rssView;

    RssItemPagerAdapter(HomeModuleRssView rssView) {
        this.rssView = rssView;
    }

    /**
     * Sets the RssChannel now used by this PagerAdapter to deliver RssItem childs
     */
    public void setChannel(RssChannel channel) {
        // Does not notify the pager by itself.
        this.channel = channel;
    }

    @Override
    public int getCount() {
        // With no channel there are zero pages, so instantiateItem is not reached until a non-null
        // channel has been set.
        return channel != null ? channel.getItemCount() : 0;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RssItemViewModel pagerItem;
        View view;

        view = LayoutInflater.from(rssView.getContext()).inflate(
                R.layout.haf_view_home_module_rss_item,
                container, false);
        HafViewHomeModuleRssItemBinding binding = DataBindingUtil.bind(view);

        RssItem item = channel.getItem(position);
        pagerItem = new RssItemViewModel(rssView.getContext(), item);

        binding.setModel(pagerItem);
        container.addView(view);

        view.setOnClickListener(new RssItemClickListener(this, item));

        // The page view also serves as the page object, which isViewFromObject compares by
        // identity.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
