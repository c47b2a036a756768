/*
 * Toggles an ExpandView on each click, then passes the click, the view and its new expanded state
 * to the subclass.
 */
package de.talnolor.ui.view;

import android.view.View;

public abstract class ExpandClickListener implements View.OnClickListener {

    protected ExpandView expandView;

    public ExpandClickListener(ExpandView expandView) {
        this.expandView = expandView;
    }

    @Override
    public void onClick(View v) {
        expandView.toggle();
        onExpandClick(v, expandView, expandView.isExpanded());
    }

    public abstract void onExpandClick(View v, ExpandView expandView, boolean expanded);

}
