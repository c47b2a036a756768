/*
 * Undoes ShowProgressRunnable by hiding the spinner and re-enabling back presses. When the test
 * flag is set, it also creates an expanding or a basic map screen, chosen by config, and registers
 * a ScreenChangeForwarder.
 */
package de.talnolor.app;

import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.maps.screen.ExpandingMapScreen;
import de.talnolor.utils.AppUtils;

class MapScreenRunnable implements Runnable {
    final StartupRunnable task;

    MapScreenRunnable(StartupRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.setProgressBarIndeterminateVisibility(false);
        task.activity.setBackPressEnabled(true);
        if (AppUtils.testEnabled) {
            task.activity.mapScreen = AppConfig.getInstance().isRequestExpandingMap() ? new ExpandingMapScreen(task.activity, null) : new BasicMapScreen(task.activity, null);
            task.activity.addTask(new ScreenChangeForwarder(this));
        }
    }
}
