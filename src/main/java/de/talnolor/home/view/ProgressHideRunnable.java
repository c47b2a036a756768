/*
 * Hides the view with id home_module_progress inside a HomeModuleView's contentView by passing
 * false to ViewUtils.setVisible.
 */
package de.talnolor.home.view;

import de.talnolor.android.R;
import de.talnolor.utils.ViewUtils;

/**
 * Runnable hiding the progress item of a HomeModuleView
 */
class ProgressHideRunnable implements Runnable {

    final HomeModuleView homeView;

    ProgressHideRunnable(HomeModuleView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void run() {
        ViewUtils.setVisible(homeView.contentView.findViewById(R.id.home_module_progress), false);
    }
}
