/*
 * Click listener that passes clicks to the flyout's toggleHighlight, handing over the clicked
 * button so its selected state and description follow the highlight.
 */
package de.talnolor.maps.flyout;

import android.view.View;

class HighlightClickListener implements View.OnClickListener {

    final JourneyFlyout flyout;

    HighlightClickListener(JourneyFlyout flyout) {
        this.flyout = flyout;
    }

    @Override
    public void onClick(View button) {
        flyout.toggleHighlight(button);
    }

}
