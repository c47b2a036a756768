/*
 * Builds the RSS tabs of a tabbed home module from configuration. `HomeModuleTabsView.setup`
 * stores the app context and then calls `init`. For each configured entry, `init` creates an RSS
 * view for a fixed feed number and wraps it in a screen for its tab. `onUpdate` walks the
 * resulting tabs and passes the update to each RSS screen's request.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.util.AttributeSet;

import de.talnolor.app.AppConfig;
import de.talnolor.home.pager.HomeModuleListAdapter;
import de.talnolor.ui.ScreenTab;

import java.util.ArrayList;
import java.util.List;

public class HomeModuleRssTabsView extends HomeModuleTabsView implements UpdateListener {
    public HomeModuleRssTabsView(Context context) {
        super(context);
    }

    public HomeModuleRssTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeModuleRssTabsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected List<ScreenTab> init() {
        // The capacity is the number of `TakeMeTab` values, which is the most tabs the switch
        // below can add unless entries repeat.
        ArrayList<ScreenTab> tabs = new ArrayList<>(TakeMeTab.values().length);

        // preselect configured modules
        String[] configuredItems = AppConfig.getInstance().getStringArray("HOME_MODULE_RSS_TABS", "");
        // Tabs follow the order of the configured array. Entries other than `RSS_0` to `RSS_3` are
        // skipped, and a repeated entry adds its tab twice. For example, `{"RSS_2","RSS_0"}` gives
        // `TAB_2` first and then `TAB_0`.
        for (String config : configuredItems) {
            switch (config) {
                case "RSS_0":
                    addTab(tabs, TakeMeTab.TAB_0.name(), 0);
                    break;
                case "RSS_1":
                    addTab(tabs, TakeMeTab.TAB_1.name(), 1);
                    break;
                case "RSS_2":
                    addTab(tabs, TakeMeTab.TAB_2.name(), 2);
                    break;
                case "RSS_3":
                    addTab(tabs, TakeMeTab.TAB_3.name(), 3);
                    break;
            }
        }
        return tabs;
    }

    private void addTab(ArrayList<ScreenTab> tabs, String tabName, int tabNumber) {
        // `appContext` is already set here, because the base `setup` assigns it before calling
        // `init`. The final `false` is passed to the view factory unchanged.
        HomeModuleRssView rssView = HomeModuleListAdapter.createRssViewWithOption(appContext, tabNumber, false);
        RssFragment screen = new RssFragment(appContext, rssView);
        int captionResId = rssView.getCaptionResId();

        // A feed whose view has no caption resource (id 0 or below) is dropped and gets no tab.
        if (captionResId > 0) {
            tabs.add(new ScreenTab(tabName, captionResId, screen));
        }
    }

    @Override
    public void onUpdate() {
        // update the RSS view of each tab
        for (ScreenTab screenTab : getTabs()) {
            // Screens that are not `RssFragment` are left alone on update.
            if (screenTab.getScreen() instanceof RssFragment) {
                ((RssFragment) screenTab.getScreen()).getRequest().onUpdate();
            }
        }
    }
}
