/*
 * Posted to the swipe layout by ButtonStateRunnable; shows the refresh spinner exactly while the
 * fragment is loading.
 */
package de.talnolor.ui.screens;

class RefreshRunnable implements Runnable {
    final ButtonStateRunnable parent;

    RefreshRunnable(ButtonStateRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.swipeRefresh.setRefreshing(parent.fragment.loading);
    }
}
