/*
 * Shows an error text in a HomeModuleRssView: run() passes the stored message to
 * ViewUtils.setTextOrHide for the view with id home_module_error_text found inside the RSS view.
 */
package de.talnolor.home.view;

import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.utils.ViewUtils;

/**
 * Runnable for displaying error text in HomeModuleRssView
 */
class RssErrorShower implements Runnable {

    final HomeModuleRssView rssView;
    final String message;

    RssErrorShower(HomeModuleRssView rssView, String message) {
        this.rssView = rssView;
        this.message = message;
    }

    @Override
    public void run() {
        ViewUtils.setTextOrHide((TextView) rssView.findViewById(R.id.home_module_error_text), message);
    }
}
