package de.talnolor.ui.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.android.databinding.HafViewNewsItemSummaryBinding;
import de.talnolor.data.rss.RssItem;
import de.talnolor.ui.news.viewmodel.Actions;
import de.talnolor.ui.news.viewmodel.RssItemViewModel;

/**
 * One item of a news feed: its image, title and text; a tap opens the item.
 */
public class NewsItemSummaryView extends LinearLayout {

    private HafViewNewsItemSummaryBinding binding;

    public NewsItemSummaryView(Context context) {
        super(context);
        initView();
    }

    public NewsItemSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Actions.createInstance must have run before, as the news screens do.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.haf_view_news_item_summary, this, false);
        addView(view);
        binding = HafViewNewsItemSummaryBinding.bind(view);
        binding.setActions(Actions.getInstance());
    }

    public void setItem(RssItem item) {
        binding.setModel(new RssItemViewModel(getContext(), item));
    }
}
