/*
 * Shows a message on NearbyLocationsScreen from the UI thread: the text goes into the empty view,
 * the list is emptied and redrawn, and loading is switched off.
 */
package de.talnolor.ui.screens;

class UpdateLocationsRunnable implements Runnable {
    final NearbyLocationsScreen screen;
    final CharSequence message;

    UpdateLocationsRunnable(NearbyLocationsScreen screen, CharSequence message) {
        this.screen = screen;
        this.message = message;
    }

    @Override
    public void run() {
        screen.emptyView.setText(message);
        screen.adapter.clear();
        screen.adapter.notifyDataSetChanged();
        screen.setLoading(false);
    }
}
