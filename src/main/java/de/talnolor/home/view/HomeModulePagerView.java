/*
 * Base for home modules that page their content. initLayout inflates the layout, finds the
 * ViewPager and CirclePageIndicator by the given ids and puts a PagerTouchListener on the pager.
 * Subclasses bind an adapter with setAdapter, which also links the indicator, and use
 * setPagerVisible and resetPager to switch and redraw.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import de.talnolor.ui.view.CirclePageIndicator;

/**
 * A view that contains a CirclePageIndicator and a ViewPager
 *
 */

public abstract class HomeModulePagerView extends HomeModuleView {

    protected ViewPager viewPager;
    private CirclePageIndicator pageIndicator;

    public HomeModulePagerView(Context context) {
        super(context);
    }

    public HomeModulePagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeModulePagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    protected void initLayout(int layoutResId, @IdRes int pagerResId, @IdRes int indicatorResId) {
        super.inflateLayout(layoutResId);

        viewPager = (ViewPager) findViewById(pagerResId);
        pageIndicator = (CirclePageIndicator) findViewById(indicatorResId);

        init();
    }


    protected void setPagerVisible(boolean visible) {
        // hide or show the viewpager only, not the indicator
        if (viewPager != null) {
            viewPager.setVisibility(visible ? VISIBLE : GONE);
        }
    }


    protected void setAdapter(PagerAdapter adapter) {
        if (viewPager != null) {
            viewPager.setAdapter(adapter);
            // pageIndicator is dereferenced without a check, so a layout with a pager must also
            // contain the indicator.
            pageIndicator.setViewPager(viewPager);
        }
    }


    protected void resetPager(boolean notify) {
        if (viewPager != null) {
            if (notify) {
                // Jumps to the first page only when notify is true; the indicator is refreshed
                // either way.
                viewPager.setCurrentItem(0);
            }
        }

        if (pageIndicator != null) {
            pageIndicator.notifyDataSetChanged();
        }
    }


    private void init() {
        if (viewPager != null) {
            viewPager.setOnTouchListener(new PagerTouchListener(this));
        }
    }
}
