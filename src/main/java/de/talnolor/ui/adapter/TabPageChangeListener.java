/*
 * Keeps a TabHost and the adapter's optional ViewPager at the same position and reports tab
 * changes to the adapter's outer listener.
 */
package de.talnolor.ui.adapter;

import android.support.v4.view.ViewPager;
import android.widget.TabHost;

class TabPageChangeListener implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {

    final TabPagerAdapter adapter;

    TabPageChangeListener(TabPagerAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onTabChanged(String tabId) {
        int pos = adapter.tabHost.getCurrentTab();
        // Without a pager, the fragment is swapped directly; with one, only the pager is moved,
        // and only when its position differs, so the two callbacks do not keep triggering each
        // other.
        if (adapter.viewPager == null) {
            adapter.showTab(pos);
            if (adapter.tabChangeListener != null) {
                adapter.tabChangeListener.onTabChanged(tabId);
            }
        } else {
            if (adapter.viewPager.getCurrentItem() != pos) {
                adapter.viewPager.setCurrentItem(pos);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing on scrolling of viewpager
    }

    @Override
    public void onPageSelected(int position) {
        // Pages beyond the known tabs are ignored, and any exception from switching the tab or
        // from the outer listener is discarded.
        if (position < adapter.tabs.size()) {
            try {
                adapter.tabHost.setCurrentTab(position);

                if (adapter.tabChangeListener != null) {
                    adapter.tabChangeListener.onTabChanged(adapter.tabs.get(position).tag);
                }
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //ignore
    }
}
