/*
 * TabHost that builds its tabs from ScreenTab definitions and pages their fragments through a
 * TabPagerAdapter bound to a ViewPager from its layout. setup must run first: it creates the
 * adapter and stores the indicator type and app context provider, and setTabDefinitions and
 * populateTabs need all three. The selected tab tag is kept in a RecordStoreMap store under a key
 * made from the tab titles. It is written when the view leaves the window and read back when
 * definitions are set. refresh rebuilds the adapter and tabs while keeping the selected index.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.cache.RecordStoreMap;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.ScreenTab;
import de.talnolor.ui.adapter.TabPagerAdapter;
import de.talnolor.utils.ViewUtils;

import java.util.List;

/**
 * TabHost mit ViewPager, der die Tabs aus Tab-Definitionen erstellt und den
 * zuletzt gewaehlten Tab speichern kann.
 */
public class TabHostView extends TabHost {

    private List<ScreenTab> tabDefinitions;

    private OnTabChangeListener tabChangeListener;

    private ViewType indicatorType;

    private boolean hideSingleTab = true;

    private TabPagerAdapter tabAdapter;
    private ViewPager viewPager;
    private AppContextProvider activityHost;
    private boolean saveLastTab = true;

    public TabHostView(Context context) {
        super(context);
    }

    public TabHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabHostView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Setzt die Parameter für die Tabs.
     */
    public void setTabDefinitions(List<ScreenTab> tabDefinitions) {
        // A null list is ignored and the previous tabs stay.
        if (tabDefinitions == null) {
            return;
        }

        this.tabDefinitions = tabDefinitions;
        populateTabs();

        RecordStoreMap map = RecordStoreMap.open(getContext(), "tabhost");
        // Tags are the tab titles, so the stored value selects a tab only while a tab with that
        // title exists. The key itself changes whenever the titles or their order change.
        if (map.containsKey(buildStateKey())) {
            setCurrentTabByTag(map.getString(buildStateKey()));
        }

        // Bei nur einem Tab keine Tab-Leiste anzeigen
        if (tabAdapter.getCount() == 1 && shouldHideSingleTab()) {
            // Runs after the restore, so the stored tab is selected before the indicators are
            // removed.
            this.getTabWidget().removeAllViews();
        }
    }

    protected boolean shouldHideSingleTab() {
        return hideSingleTab;
    }

    public void setup(AppContextProvider activityHost, ViewType indicatorType, FragmentManager fm) {
        // Ruft immer setup() über die super-Klasse auf
        super.setup();
        // super.setup() above binds the host to its tab widget and content area; only then can the
        // adapter and tabs be built.
        this.activityHost = activityHost;
        this.indicatorType = indicatorType;

        setupAdapter(fm);
    }

    private void setupAdapter(FragmentManager fm) {
        ensureViewPager();
        // A new adapter replaces any earlier one, so the tabs are cleared and the stored change
        // listener is registered again on it.
        tabAdapter = new TabPagerAdapter(fm, this, viewPager);

        clearAllTabs();
        setOnTabChangeListener(tabChangeListener);
    }

    private void ensureViewPager() {
        if (viewPager == null) {
            viewPager = (ViewPager) findViewById(R.id.tabpager);
            if (viewPager != null) {
                // The pager gets a fresh id, after which R.id.tabpager no longer finds it. That is
                // why it is looked up only once and kept in the field.
                viewPager.setId(ViewUtils.nextId());
            }
        }
    }

    /**
     * Baut die Tabs neu auf und zeigt den aktuellen Zustand auf dem
     * TabWidget an.
     */
    public void refresh(FragmentManager fm) {
        // The index, not the tag, is kept, so after the rebuild the same position is selected even
        // if the titles changed.
        int currentTab = getCurrentTab();

        setupAdapter(fm);
        populateTabs();

        // Vorherige Tab-Auswahl wiederherstellen
        setCurrentTab(currentTab);
        tabAdapter.showCurrentTab();
    }

    private String buildStateKey() {
        // For example, titles "Map" and "List" give the key "tab|Map|List".
        String result = "tab";
        for (int i = 0; i < tabDefinitions.size(); i++) {
            result += "|" + tabDefinitions.get(i).getTitle();
        }
        return result;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        RecordStoreMap map = RecordStoreMap.open(getContext(), "tabhost");

        // With saving on, a selected tag is written. With saving off, the entry is removed so an
        // old selection is not restored later. With saving on but no selection, the store is left
        // alone.
        if (this.saveLastTab && getCurrentTabTag() != null) {
            map.putString(buildStateKey(), getCurrentTabTag());
        } else if (this.saveLastTab == false) {
            map.remove(buildStateKey());
        }
    }

    /**
     * Erstellt die Tabs
     */
    private void populateTabs() {
        TabWidget tabWidget = this.getTabWidget();

        // Cleared first, so repeated calls from refresh do not stack indicators.
        tabWidget.removeAllViews();

        // Erstelle die Tabs via TabPagerAdapter
        for (ScreenTab tab : tabDefinitions) {
            TabSpec tabSpec;
            // createTextIndicator shows its first argument as the label text and its second, if
            // not 0, as a leading drawable. The TEXT case passes 0 and so has no drawable. The
            // final branch, taken for any other or null type, also uses the text layout.
            if (indicatorType == ViewType.TEXT) {
                tabSpec = newTabSpec(tab.getTitle()).setIndicator(
                        createTextIndicator(tab.getIconRes(), 0,
                                R.layout.haf_tabhost_indicator_text));

            } else if (indicatorType == ViewType.ICON) {
                tabSpec = newTabSpec(tab.getTitle()).setIndicator(
                        createIconIndicator(tab.getIndex()));

            } else if (indicatorType == ViewType.HOME_MODULE) {
                tabSpec = newTabSpec(tab.getTitle()).setIndicator(
                        createTextIndicator(tab.getIconRes(), tab.getIndex(),
                                R.layout.haf_tabhost_indicator_home_module));
            } else {
                tabSpec = newTabSpec(tab.getTitle()).setIndicator(
                        createTextIndicator(tab.getIconRes(), tab.getIndex(),
                                R.layout.haf_tabhost_indicator_text));
            }

            // Each tab gets its own empty argument Bundle.
            tabAdapter.addTab(tabSpec, tab.getFragment(), new Bundle());
        }

        // Tabs mit Titel bekommen den Tab-Hintergrund
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            // Only indicators that contain a view with android.R.id.title, the indicator itself
            // included, get the tab background.
            final View theTab = tabWidget.getChildAt(i);
            final TextView tv = (TextView) theTab.findViewById(android.R.id.title);
            if (tv != null) {
                theTab.setBackgroundResource(R.drawable.haf_bg_tab);
            }
        }
    }

    /**
     * Wird im Tag-Indikator des Tabs verwendet
     */
    protected View createTextIndicator(int label, int iconRes, @LayoutRes int layout) {
        // Inflated with the tab widget as parent for layout params but not attached. activityHost
        // comes from setup.
        TextView tv = (TextView) activityHost.getTalnolorApp()
                .getLayoutInflater()
                .inflate(layout, (ViewGroup) findViewById(android.R.id.tabs), false);

        tv.setText(label);

        if (iconRes != 0) {
            tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), iconRes), null, null,
                    null);
        }

        return tv;
    }

    /**
     * Wird im Tag-Indikator des Tabs verwendet
     */
    protected View createIconIndicator(int iconRes) {
        ImageView iv = (ImageView) activityHost.getTalnolorApp()
                .getLayoutInflater()
                .inflate(R.layout.haf_tabhost_indicator_icon, (ViewGroup) findViewById(android.R.id.tabs), false);

        iv.setImageResource(iconRes);

        return iv;
    }

    /**
     * Liefert den ContentView der aktuellen Ansicht.
     */
    public BaseDialogFragment getCurrentTabContent() {
        BaseDialogFragment result = null;
        for (int i = 0; i < tabDefinitions.size(); i++) {
            // Tags are the titles, so this compares each title with the current tag. The result is
            // null when nothing matches, and with duplicate titles the first one wins.
            if (tabDefinitions.get(i).getTitle().equals(getCurrentTabTag())) {
                result = tabDefinitions.get(i).getScreen();
                break;
            }
        }
        return result;
    }

    /**
     * Setzt den TabchangeListener und ist die gleiche Funktionalität wie
     * TabHost.setOnTabChangeListener.
     */
    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.tabChangeListener = listener;
        // Before setup there is no adapter; the listener is kept and handed over in setupAdapter.
        if (tabAdapter != null) {
            tabAdapter.setOnTabChangeListener(this.tabChangeListener);
        }
    }

    public void setSaveLastTab(boolean saveLastTab) {
        this.saveLastTab = saveLastTab;
    }
}
