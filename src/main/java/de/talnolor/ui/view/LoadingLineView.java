package de.talnolor.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import de.talnolor.ui.view.perl.PerlView;

/**
 * A placeholder row of a journey section whose lines are still loading: the section's line with
 * a small progress indicator beside it.
 */
public class LoadingLineView extends LinearLayout {

    private final PerlView perlView;

    public LoadingLineView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        perlView = new PerlView(context);
        addView(perlView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public PerlView getPerlView() {
        return perlView;
    }

    public void setPerlColor(int color) {
        perlView.setPerlColorNormal(color);
    }
}
