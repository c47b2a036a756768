/*
 * Hosts a set of child fragments behind a TabHost, shows the selected one in a container, and
 * forwards back-key, menu and child-attach events to it. A tab change maps the tab id "tabN" to an
 * index and centres that tab in the horizontal tab strip. If the child is not yet added, it is
 * swapped into containerId. The index is then stored under a key built from all the tab titles.
 * Every forwarding method indexes tabs with selectedTab, so selectedTab must stay a valid index
 * into that array.
 */
package de.talnolor.framework;

import android.support.v4.app.FragmentTransaction;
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

public class FragmentTabFragment extends BaseDialogFragment implements TabHost.OnTabChangeListener, ActivityResultListener {


    private ViewGroup container;
    private TabHost tabHost;
    private int selectedTab;
    private BaseDialogFragment[] tabs;
    private int containerId;

    private String[] tabTitles;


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
        final TabWidget tabwidget = tabHost.getTabWidget();
        final HorizontalScrollView ts = (HorizontalScrollView) container.findViewById(R.id.tabhorizontal);
        {
            final int width = ts.getWidth();
            final int left = tabwidget.getChildAt(selectedTab).getLeft();
            // Centres the chosen tab in the strip. With a 300 px strip and a tab at left 500 and
            // width 100, the position is 500 + 50 - 150 = 400. A negative result, as for tabs near
            // the start, is clamped to 0.
            final int scrollPos = left + tabwidget.getChildAt(selectedTab).getWidth() / 2 - width / 2;
            ts.smoothScrollTo(scrollPos < 0 ? 0 : scrollPos, 0);
        }
    }


    /* (non-Javadoc)
     * @see android.widget.TabHost.OnTabChangeListener#onTabChanged(java.lang.String)
     */
    @Override
    public void onTabChanged(String tabId) {
        for (int i = 0; i < tabs.length; i++) {
            // Tab ids are matched as "tab" plus the index; an id that matches none leaves
            // selectedTab at its previous value.
            if (tabId.equals("tab" + i)) {
                selectedTab = i;
                break;
            }
        }
        scrollToTab(selectedTab);
        // The child is swapped in only while this fragment is attached and the child is not.
        // commitAllowingStateLoss lets the commit proceed even after state has been saved, and the
        // options menu is invalidated so it is rebuilt for the new child.
        if (isAdded() && !tabs[selectedTab].isAdded()) {
            FragmentTransaction ft2 = talnolorContext.getTalnolorApp().getSupportFragmentManager().beginTransaction();
            ft2.replace(containerId, tabs[selectedTab]);
            ft2.commitAllowingStateLoss();
            talnolorContext.getTalnolorApp().supportInvalidateOptionsMenu();
        }

        // The storage key is all tab titles concatenated, so tab sets with identical titles share
        // one stored selection. For example, titles {"A","B"} give the key "AB", and picking the
        // second tab stores "1".
        String key = "";
        for (int i = 0; i < tabTitles.length; i++) {
            key += tabTitles[i];
        }
        RecordStoreMap map = RecordStoreMap.open(talnolorContext.getContext(), "tabhost");
        map.putString(key, "" + selectedTab);
    }


    /**
     * @param containerId the containerId to set
     */
    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }


    /**
     * @return the selectedFragment
     */
    public BaseDialogFragment getSelectedFragment() {
        return tabs[selectedTab];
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
        // Re-centres the tab strip on the remembered tab each time the fragment resumes.
        scrollToTab(selectedTab);
    }

    @Override
    public void onChildAttached(BaseDialogFragment child) {
        // Self-attachment is ignored. Any other child is reported first to the selected tab's
        // fragment and then to the base class.
        if (child != this) {
            getSelectedFragment().onChildAttached(child);
            super.onChildAttached(child);
        }
    }

    protected FragmentTabFragment() {
        super(null);
    }
}
