/*
 * Click listener that opens a journey details screen for the flyout's journey network.
 */
package de.talnolor.maps.flyout;

import android.view.View;

import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.screens.JourneyDetailsScreen;
import de.talnolor.utils.AppUtils;

class MoreClickListener implements View.OnClickListener {

    final JourneyFlyout flyout;

    MoreClickListener(JourneyFlyout flyout) {
        this.flyout = flyout;
    }

    @Override
    public void onClick(View button) {

        // In test mode there is no caller, and the screen goes on the livemap stack at place 7, or
        // 9 when the fragment found there is already a journey details screen. Otherwise it opens
        // from the current fragment at place 7.
        BaseDialogFragment caller = AppUtils.testEnabled ? null : flyout.appContext.getTalnolorApp().getCurrentFragment(false);
        JourneyDetailsScreen jds = new JourneyDetailsScreen(flyout.appContext, caller, flyout.journeyItem.getNetwork(), null);

        if (AppUtils.testEnabled) {
            int place = 7;
            if (flyout.appContext.getTalnolorApp().findFragment("livemap") instanceof JourneyDetailsScreen) {
                place = 9;
            }
            flyout.appContext.getTalnolorApp().showScreen(jds, caller, "livemap", place, true);
        } else {
            flyout.appContext.getTalnolorApp().showScreen(jds, caller, 7);
        }
    }

}
