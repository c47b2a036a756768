/*
 * Pairs a TabHost with an optional ViewPager and serves each tab's fragment as a pager page.
 * addTab records a TabInfo and adds the spec to the TabHost. TabPageChangeListener keeps both
 * widgets in step; without a pager, showTab swaps fragments into the tab content container
 * instead. Pager state is neither saved nor restored.
 */
package de.talnolor.ui.adapter;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import de.talnolor.utils.AppUtils;

import java.util.LinkedList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * These fields are package-visible so TabPageChangeListener can read the widgets, the tabs and
     * the outer listener.
     */
    final TabHost tabHost;
    final ViewPager viewPager;
    final List<TabInfo> tabs = new LinkedList<>();
    private final FragmentManager fragmentManager;
    private final TabPageChangeListener pageListener = new TabPageChangeListener(this);
    TabHost.OnTabChangeListener tabChangeListener;

    public TabPagerAdapter(FragmentManager fragmentManager, TabHost tabHost, ViewPager pager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.tabHost = tabHost;
        this.viewPager = pager;
        this.tabHost.setOnTabChangedListener(pageListener);
        if (viewPager != null) {
            attachViewPager();
        }
    }

    @Override
    public Parcelable saveState() {
        // Returning null here and ignoring restoreState means no pager state survives recreation.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Detaches this adapter and its page change listener from the viewpager and attaches them again.
     */
    private void attachViewPager() {
        if (viewPager != null) {
            // Removing the listener before adding it keeps it registered only once, and setting
            // the adapter to null first makes the pager take this adapter up again.
            viewPager.setAdapter(null);
            viewPager.removeOnPageChangeListener(pageListener);
            viewPager.setAdapter(this);
            viewPager.addOnPageChangeListener(pageListener);
        }
    }

    public void addTab(TabHost.TabSpec tabSpec, Fragment view, Bundle arguments) {
        tabSpec.setContent(new EmptyTabContentFactory(tabHost.getContext()));
        TabInfo tab = new TabInfo(tabSpec.getTag(),
                view != null ? view.getClass() : null, arguments);
        tab.fragment = view;

        // The tab must be in tabs before tabHost.addTab runs, because TabHost switches to its
        // first tab during addTab and fires onTabChanged, which reads tabs.
        tabs.add(tab);
        tabHost.addTab(tabSpec);
        this.notifyDataSetChanged();

    }

    public void setOnTabChangeListener(TabHost.OnTabChangeListener listener) {
        tabChangeListener = listener;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {

        // Returns the fragment given to addTab, which may be null.
        return tabs.get(position).fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment.getActivity() != null) {
            // isDestroyed exists only from API 17, so older devices skip that check; a fragment no
            // longer attached to an activity is not removed.
            if (AppUtils.getSdkVersion() < Build.VERSION_CODES.JELLY_BEAN_MR1 || !fragment.getActivity().isDestroyed()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(fragment);
                ft.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {

        // Matching is by identity: a fragment still held by a tab keeps its page, and any other
        // fragment is dropped on notifyDataSetChanged.
        for (TabInfo tab : tabs) {
            if (tab.fragment == object) {
                return POSITION_UNCHANGED;
            }
        }
        return POSITION_NONE;
    }

    public void showCurrentTab() {
        int currTab = tabHost.getCurrentTab();
        showTab(currTab);

    }

    void showTab(int tab) {
        FragmentTransaction ft = fragmentManager.beginTransaction();

        TabInfo currTTab = tabs.get(tab);
        // A tab without a fragment clears the content area and hides it; for example, a tab added
        // with a null fragment leaves the container GONE.
        if (currTTab.fragment != null) {
            ft.replace(android.R.id.tabcontent, currTTab.fragment);
        } else if (fragmentManager.findFragmentById(android.R.id.tabcontent) != null) {
            ft.remove(fragmentManager.findFragmentById(android.R.id.tabcontent));
        }
        View tv = tabHost.findViewById(android.R.id.tabcontent);
        if (tv != null) {
            tv.setVisibility(currTTab.fragment != null ? View.VISIBLE : View.GONE);
        }
        ft.commitAllowingStateLoss();

    }
}
