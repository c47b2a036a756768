/*
 * Runs once after layout to give the details head pager the measured height of the head view, then
 * hides the head view.
 */
package de.talnolor.ui.planner.actions;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import de.talnolor.utils.AppUtils;

class ResizeOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ConnectionDetailsFragment screen;

    ResizeOnLayoutListener(ConnectionDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first so it fires only once. API levels below 16 lack
        // removeOnGlobalLayoutListener and need the older removeGlobalOnLayoutListener.
        if (AppUtils.getSdkVersion() < 16) {
            this.screen.headView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            this.screen.headView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        ViewGroup.LayoutParams params = this.screen.headPager.getLayoutParams();
        // The height is read before the view is set to GONE, while it still holds its laid-out
        // size.
        params.height = this.screen.headView.getHeight();
        this.screen.headPager.setLayoutParams(params);
        this.screen.headView.setVisibility(View.GONE);
        this.screen.headPager.requestLayout();
    }
}
