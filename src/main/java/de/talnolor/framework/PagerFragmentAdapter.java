/*
 * Feeds the owning ViewPagerFragment's fragments array to a ViewPager and lets the owner hide
 * every page through its pagerHidden flag, which both the page count and the item positions read.
 */
package de.talnolor.framework;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

public class PagerFragmentAdapter extends FragmentPagerAdapter {
    final ViewPagerFragment owner;


    public PagerFragmentAdapter(ViewPagerFragment owner, FragmentManager fm) {
        super(fm);
        this.owner = owner;
    }


    @Override
    public Fragment getItem(int position) {
        return owner.fragments[position];
    }


    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#getCount()
     */
    @Override
    public int getCount() {
        // A hidden pager reports zero pages.
        return (owner.pagerHidden ? 0 : owner.fragments.length);
    }


    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#getItemPosition(java.lang.Object)
     */
    @Override
    public int getItemPosition(Object object) {
        // While hidden, POSITION_NONE marks every existing page as gone, so a notifyDataSetChanged
        // drops them. Otherwise the default position handling applies.
        return (owner.pagerHidden ? PagerAdapter.POSITION_NONE : super.getItemPosition(object));
    }
}
