/*
 * Posted to the UI thread to show the journey's departure text in the direction view. It hides the
 * view when the text is null or empty, and does nothing before the view is inflated.
 */
package de.talnolor.ui.screens;

import android.view.View;

class UpdateDirectionTask implements Runnable {

    final JourneyDetailsScreen screen;

    UpdateDirectionTask(JourneyDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        if (screen.directionView != null) {
            if (screen.journey.getDepartureText() == null || screen.journey.getDepartureText().isEmpty()) {
                screen.directionView.setVisibility(View.GONE);
            } else {
                screen.directionView.setText(screen.journey.getDepartureText());
                screen.directionView.setVisibility(View.VISIBLE);
            }
        }
    }

}
