/*
 * Full-screen tutorial dialog made of a ViewPager filled by TutorialPagerAdapter, a circle
 * indicator bound to that pager, and an optional close button that tracks the close and dismisses.
 */
package de.talnolor.ui.screens;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.ui.view.CirclePageIndicator;

public class TutorialDialog extends Dialog {

    /**
     * Package-visible because the adapter reads the current page from it; it is assigned before
     * setAdapter since the adapter's update callback reads it.
     */
    ViewPager pager = null;
    private TextView mCloseButton = null;

    public TutorialDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar);

        setContentView(R.layout.haf_dialog_tutorial);

        pager = (ViewPager) findViewById(R.id.pager_tutorial);

        TutorialPagerAdapter adapter = new TutorialPagerAdapter(this, context);
        pager.setAdapter(adapter);
        CirclePageIndicator pager_indicator = (CirclePageIndicator) findViewById(R.id.page_indicator_tutorial);
        pager_indicator.setViewPager(pager);

        mCloseButton = (TextView) findViewById(R.id.text_tutorial_close);

        // A layout without the close view simply gets no close button.
        if (mCloseButton != null) {
            mCloseButton.setText(getContext().getString(R.string.haf_tutorial_close));
            mCloseButton.setOnClickListener(new TutorialCloseListener(this));
        }
    }
}
