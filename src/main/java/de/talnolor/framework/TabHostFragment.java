/*
 * Keeps a TabHost and a ViewPagerFragment in step. A tab change centres the tab in the horizontal
 * strip and asks the pager to show the same index, while ViewPagerFragment.onPageSelected calls
 * selectTab so the strip follows swipes. Back-key, menu and child-attach events go to the child at
 * selectedTab. On pause, the selected index is saved under a key formed by concatenating all tab
 * titles.
 */
package de.talnolor.framework;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;

import de.talnolor.android.ActivityResultListener;
import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.cache.RecordStoreMap;

public class TabHostFragment extends BaseDialogFragment implements TabHost.OnTabChangeListener, ActivityResultListener {


    private ViewGroup container;
    private TabHost tabHost;
    private int selectedTab;
    private BaseDialogFragment[] tabs;
    private ViewPagerFragment pager;

    private String[] tabTitles;


    public void selectTab(int n) {
        // Stores the index and moves the TabHost to it; this method does not call the pager
        // itself.
        selectedTab = n;
        tabHost.setCurrentTab(selectedTab);
    }


    @Override
    public void prepareView() {

    }


    @Override
    public View getContentView() {
        return container;
    }


    @Override
    public boolean handleBackKey() {
        return tabs[selectedTab].handleBackKey();
    }


    public void scrollToTab(final int selectedTab) {
        tabHost.setCurrentTab(selectedTab);
        final TabWidget tabWidget = tabHost.getTabWidget();
        final HorizontalScrollView tabScroller = (HorizontalScrollView) container.findViewById(R.id.tabhorizontal);
        {
            final int parentWidth = tabScroller.getWidth();
            final int childLeft = tabWidget.getChildAt(selectedTab).getLeft();
            // Centres the tab. With a 400 px strip and a tab at left 100 and width 80, the
            // position is 100 + 40 - 200 = -60, which is clamped to 0.
            final int newPos = childLeft + tabWidget.getChildAt(selectedTab).getWidth() / 2 - parentWidth / 2;
            tabScroller.smoothScrollTo(newPos < 0 ? 0 : newPos, 0);
        }
    }


    /* (non-Javadoc)
     * @see android.widget.TabHost.OnTabChangeListener#onTabChanged(java.lang.String)
     */
    @Override
    public void onTabChanged(String tabId) {
        for (int i = 0; i < tabs.length; i++) {
            // An id that is not "tab" plus a valid index leaves selectedTab as it was.
            if (tabId.equals("tab" + i)) {
                selectedTab = i;
                break;
            }
        }
        scrollToTab(selectedTab);
        // The pager is moved to the same index, so a tab tap changes the visible page.
        pager.selectPage(selectedTab);
    }


    /**
     * @return the pager
     */
    public ViewPagerFragment getPager() {
        return pager;
    }


    @Override
    public boolean populateMenu(AppContextProvider app, Menu menu) {
        return tabs[selectedTab].populateMenu(app, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return tabs[selectedTab].onOptionsItemSelected(item);
    }

    @Override
    public void markResumed() {
        super.markResumed();
        scrollToTab(selectedTab);
    }

    @Override
    public void markPaused() {
        super.markPaused();
        // The key is all titles concatenated, so tab sets with identical titles share one stored
        // index.
        String key = "";
        for (int i = 0; i < tabTitles.length; i++) {
            key += tabTitles[i];
        }
        RecordStoreMap map = RecordStoreMap.open(getContext(), "tabhost");
        map.putString(key, "" + selectedTab);
    }

    @Override
    public void onChildAttached(BaseDialogFragment child) {
        // Self-attachment is ignored; other children go first to the selected tab and then to the
        // base class.
        if (child != this) {
            tabs[selectedTab].onChildAttached(child);
            super.onChildAttached(child);
        }
    }

    protected TabHostFragment() {
        super(null);
    }
}
