/*
 * Click listener for the filter button that toggles the map interaction's refreshing flag, shows a
 * matching notification hint and mirrors the new state in the button's selected state.
 */
package de.talnolor.maps.flyout;

import android.view.View;

import de.talnolor.android.R;

class ExclusiveClickListener implements View.OnClickListener {

    final JourneyFlyout flyout;

    ExclusiveClickListener(JourneyFlyout flyout) {
        this.flyout = flyout;
    }


    @Override
    public void onClick(View button) {
        boolean exclusive = !flyout.mapScreen.getMapInteraction().isRefreshing();
        flyout.mapScreen.getMapInteraction().setRefreshing(exclusive);
        flyout.mapScreen.showNotificationHint(exclusive ? R.string.haf_descr_map_selected_exclusive_on : R.string.haf_descr_map_selected_exclusive_off);
        button.setSelected(exclusive);
        // The description names the opposite state, which is the action the next tap takes.
        button.setContentDescription(exclusive ? flyout.context.getResources().getString(R.string.haf_descr_map_selected_exclusive_off) : flyout.context.getResources().getString(R.string.haf_descr_map_selected_exclusive_on));
    }

}
