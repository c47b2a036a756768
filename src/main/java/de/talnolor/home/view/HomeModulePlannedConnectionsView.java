/*
 * Shows planned connections as swipeable pages with a page indicator, set up in two stages. The
 * constructors only inflate the pager layout. `setup` then stores the app context and home data
 * and attaches a `PlannedConnectionsAdapter` that is built with this view. `onUpdate` rebuilds the
 * pages by detaching that same adapter and attaching it again.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.home.screen.HomeFragment;

public class HomeModulePlannedConnectionsView extends HomeModulePagerView implements UpdateListener {

    AppContextProvider talnolorContext;
    HomeFragment homeData;

    private PlannedConnectionsAdapter pagerAdapter;

    public HomeModulePlannedConnectionsView(Context context) {
        super(context);
        init();
    }

    public HomeModulePlannedConnectionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeModulePlannedConnectionsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        initLayout(R.layout.haf_view_home_module_plannedconnections, R.id.home_module_plannedconnections_pager, R.id.home_module_plannedconnections_page_indicator);
    }

    public void setup(AppContextProvider contextProvider, HomeFragment homeData) {
        this.talnolorContext = contextProvider;
        this.homeData = homeData;
        // The adapter exists only from here on, so a call to `onUpdate` before `setup` passes a
        // null adapter both times.
        pagerAdapter = new PlannedConnectionsAdapter(this);
        setAdapter(pagerAdapter);
    }

    @Override
    public void onUpdate() {
        // reset the adapter so the pages are rebuilt
        setAdapter((PagerAdapter) null);
        // The instance created in `setup` is reused, so it keeps whatever it holds across updates.
        setAdapter(pagerAdapter);
    }
}
