/*
 * Timer task that, on each tick of the home fragment's auto-refresh timer, calls pauseModules on
 * its list adapter if the adapter exists.
 */
package de.talnolor.home.screen;

import java.util.TimerTask;

class HomeAutoRefreshTask extends TimerTask {

    final HomeFragment home;

    HomeAutoRefreshTask(HomeFragment homeScreen) {
        super();
        home = homeScreen;
    }

    @Override
    public synchronized void run() {
        if(home.listAdapter != null) {
            home.listAdapter.pauseModules();
        }
    }
}
