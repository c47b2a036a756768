package de.talnolor.ui.screens;

import de.talnolor.data.Location2;

import java.util.Vector;

class ShowLocationsRunnable implements Runnable {
    final NearbyLocationsScreen screen;
    final Vector<Location2> results;

    ShowLocationsRunnable(NearbyLocationsScreen screen, Vector<Location2> results) {
        this.screen = screen;
        this.results = results;
    }

    @Override
    public void run() {
        // Runs on the UI thread, where the list reads the items while it lays out, so the items
        // are set and the list notified together.
        screen.adapter.setItems(results);
        screen.adapter.notifyDataSetChanged();
    }
}
