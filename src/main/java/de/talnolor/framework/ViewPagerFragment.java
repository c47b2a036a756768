/*
 * Shows its fragments array in a ViewPager that prepareView builds once, and forwards back-key and
 * menu events to the fragment at currentPage. On a page change, the old page is paused and the new
 * one resumed if attached; then the linked TabHostFragment, if any, selects the same index.
 * pagerHidden, read by PagerFragmentAdapter, makes the pager report no pages. showPager, hidePager
 * and selectPage each change it and then notify the adapter so the ViewPager rebuilds.
 */
package de.talnolor.framework;

import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.talnolor.android.ActivityResultListener;
import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;

public class ViewPagerFragment extends BaseDialogFragment implements ViewPager.OnPageChangeListener, ActivityResultListener {


    BaseDialogFragment[] fragments;
    boolean pagerHidden;
    private ViewGroup container;
    private ViewPager viewPager;
    private int currentPage;
    private TabHostFragment tabs;


    public void selectPage(int n) {
        currentPage = n;

        // Before prepareView has built the pager, only the index is stored, and prepareView
        // applies it later.
        if (viewPager != null) {
            pagerHidden = false;

            // The adapter is notified before setCurrentItem so a pager that was hidden has pages
            // again to select.
            viewPager.getAdapter().notifyDataSetChanged();
            viewPager.setCurrentItem(currentPage);
        }
    }


    @Override
    public void prepareView() {
        // The view is built only once; later calls reuse the same container and adapter.
        if (container == null) {
            container = (LinearLayout) talnolorContext.getTalnolorApp().getLayoutInflater().inflate(R.layout.haf_viewpager_fragment, null);

            viewPager = (ViewPager) container.findViewById(R.id.viewpager);
            viewPager.setOnPageChangeListener(this);
            viewPager.setAdapter(new PagerFragmentAdapter(this, talnolorContext.getTalnolorApp().getSupportFragmentManager()));
            viewPager.setCurrentItem(currentPage);
        }
    }


    @Override
    public View getContentView() {
        return container;
    }


    @Override
    public boolean handleBackKey() {
        return fragments[currentPage].handleBackKey();
    }


    @Override
    public boolean populateMenu(AppContextProvider app, Menu menu) {
        return fragments[currentPage].populateMenu(app, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return fragments[currentPage].onOptionsItemSelected(item);
    }


    /* (non-Javadoc)
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /* (non-Javadoc)
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /* (non-Javadoc)
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int)
     */
    @Override
    public void onPageSelected(int position) {
        // The outgoing page is paused only if it is attached.
        if (fragments[currentPage].isAdded())
            fragments[currentPage].markPaused();

        currentPage = position;

        // The incoming page is resumed only if it is attached.
        if (fragments[currentPage].isAdded())
            fragments[currentPage].markResumed();


        // Keeps the tab strip on the same index as the pager.
        if (tabs != null)
            tabs.selectTab(position);
    }


    public void showPager() {
        // Requires prepareView to have run, because viewPager is used here without a null check.
        pagerHidden = false;
        viewPager.getAdapter().notifyDataSetChanged();
    }

    public void hidePager() {
        pagerHidden = true;
        viewPager.getAdapter().notifyDataSetChanged();
    }

    protected ViewPagerFragment() {
        super(null);
    }
}
