package de.talnolor.ui.screens;

import android.graphics.Rect;
import android.view.View;

/**
 * Runner to have the view visible that is given at creation time
 */
class ScrollToViewRunnable implements Runnable {
    final JourneyDetailsFragment fragment;
    final View view;

    ScrollToViewRunnable(JourneyDetailsFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        // A zero-width first row is taken to mean layout has not run; the scroll is retried from a
        // one-shot global layout listener.
        if (fragment.stopAdapter.getCount() > 0 && fragment.stopAdapter.getView(0, null).getWidth() == 0) {
            // it seems that the adapter has not finished yet
            fragment.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
        } else {
            // position of the view relative to the stop list
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int[] target = new int[2];
            fragment.stopsList.getLocationOnScreen(target);
            // Converts to stopsList coordinates; a view at screen y 900 in a list at y 300 gives
            // top 600.
            int left = location[0] - target[0];
            int top = location[1] - target[1];
            Rect vr = new Rect(left, top, left + view.getWidth(), top + view.getHeight());

            fragment.stopsList.requestRectangleOnScreen(vr);
        }
    }
}
