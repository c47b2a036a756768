/*
 * Click listener for the position button that switches following of the flyout's vehicle on the
 * follow controller.
 */
package de.talnolor.maps.flyout;

import android.view.View;

import de.talnolor.android.R;

class PursuitClickListener implements View.OnClickListener {

    final JourneyFlyout flyout;

    PursuitClickListener(JourneyFlyout flyout) {
        this.flyout = flyout;
    }

    @Override
    public void onClick(View button) {

        // While following, it calls startFollow at the flyout's minimum zoom in 2D mode or
        // updateFollow otherwise, then marks the button off. When not following it calls showTrain
        // and marks the button on. Each description names the next tap's action.
        if (flyout.pursuitController.isFollowing()) {
            if (flyout.pursuitController.getFollowTrain2D()) {
                flyout.pursuitController.startFollow(flyout.journeyItem.getNetwork(), flyout.minZoomLevel);
            } else
                flyout.pursuitController.updateFollow(flyout.journeyItem.getNetwork());
            flyout.mapScreen.showNotificationHint(R.string.haf_descr_map_pursuit_off);
            button.setSelected(false);
            button.setContentDescription(flyout.context.getResources().getString(R.string.haf_descr_map_pursuit_on));

        } else {
            flyout.pursuitController.showTrain(flyout.journeyItem.getNetwork());
            flyout.mapScreen.showNotificationHint(R.string.haf_descr_map_pursuit_on);
            button.setSelected(true);
            button.setContentDescription(flyout.context.getResources().getString(R.string.haf_descr_map_pursuit_off));
        }
    }

}
