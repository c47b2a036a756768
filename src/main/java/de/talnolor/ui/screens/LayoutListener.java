package de.talnolor.ui.screens;

import android.view.ViewTreeObserver;

import de.talnolor.utils.AppUtils;

/**
 * Internal listener to reschedule the scroll operation as the stop adapter seems to be not ready yet
 */
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ScrollToViewRunnable parent;

    LayoutListener(ScrollToViewRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so it fires once; below API 16 only the deprecated
        // removeGlobalOnLayoutListener exists.
        if (AppUtils.getSdkVersion() < 16) {
            @SuppressWarnings("deprecation")
            ViewTreeObserver obs = parent.fragment.rootView.getViewTreeObserver();
            obs.removeGlobalOnLayoutListener(this);
        } else {
            parent.fragment.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        // Starts again from the focus lookup, since the stop view may have changed during layout.
        parent.fragment.scrollToFocusedView();
    }
}
