/*
 * Switches the list screen between its loading and loaded look on the main thread: the progress
 * bar is shown exactly while the list is hidden.
 */
package de.talnolor.maps.screen;

import android.view.View;

import de.talnolor.utils.ViewUtils;

class LoadingRunnable implements Runnable {

    final MapListFragment fragment;
    final boolean loading;

    LoadingRunnable(MapListFragment fragment,boolean loading) {
        this.fragment = fragment;
        this.loading = loading;
    }

    @Override
    public void run() {
        ViewUtils.setVisible(fragment.progressBar, loading);
        // The list view is only set once onCreateView has run, so a post before then changes only
        // the progress bar.
        if (fragment.listView != null) {
            fragment.listView.setVisibility(loading ? View.GONE : View.VISIBLE);
        }
    }
}
