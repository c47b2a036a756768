/*
 * Runs on the main-looper handler once a minute: it updates the home modules, then schedules its
 * own next run at the next full minute.
 */
package de.talnolor.home.screen;

class HomeRefreshRunnable implements Runnable {

    final HomeFragment home;

    HomeRefreshRunnable(HomeFragment homeScreen) {
        super();
        home = homeScreen;
    }

    @Override
    public void run() {
        home.listAdapter.updateModules();

        // reschedule
        home.scheduleNextRefresh();
    }
}
