/*
 * Click listener that closes the journey flyout by asking its map screen to show no flyout.
 */
package de.talnolor.maps.flyout;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final JourneyFlyout flyout;

    CloseClickListener(JourneyFlyout flyout) {
        this.flyout = flyout;
    }

    @Override
    public void onClick(View button) {
        flyout.mapScreen.showFlyout(null);
    }

}
