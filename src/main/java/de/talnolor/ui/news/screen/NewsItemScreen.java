/*
 * Dialog screen for one RSS item. Opening it marks the item visited both in memory and in the RSS
 * database, then sets the title from the item's channel; the layout is inflated and bound to the
 * item only on the first onCreateView call and reused afterwards.
 */
package de.talnolor.ui.news.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.android.databinding.HafScreenNewsItemBinding;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.rss.RssDatabase;
import de.talnolor.data.rss.RssItem;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.utils.BaseFrameworkHelper;

public class NewsItemScreen extends BaseDialogFragment {
    
    private final RssItem item;
    private View view;
    
    public NewsItemScreen(AppContextProvider appContext, BaseDialogFragment parent, RssItem item) {
        super(appContext);
        this.item = item;
        // Sets the in-memory flag that list views and AutoDisplayUpdateReceiver read, while
        // markItemRead persists it.
        item.setVisited();
        // The database is opened only for this one write and closed right after it.
        RssDatabase db = new RssDatabase(getContext());
        db.markItemRead(item);
        db.close();
        setItemListener(new BaseFrameworkHelper(talnolorContext, this, parent));
        setTitle(item.getChannel().getTitle());
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the first bound view so later calls do not inflate again.
        if(view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.haf_screen_news_item, container, false);
        HafScreenNewsItemBinding binding = HafScreenNewsItemBinding.bind(view);
        binding.setModel(item);
        return view;
    }
    
}
