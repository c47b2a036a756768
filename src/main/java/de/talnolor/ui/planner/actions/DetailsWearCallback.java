/*
 * Runs when the wear availability check ends and, if the details screen has quick actions,
 * re-applies this DetailsFeatures state to them so the watch action reflects the new result.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.wear.WearSyncListener;

class DetailsWearCallback implements WearSyncListener {
    final DetailsFeatures details;

    DetailsWearCallback(DetailsFeatures details) {
        this.details = details;
    }

    @Override
    public void onComplete() {
        if (this.details.screen.quickActions != null) {
            this.details.screen.quickActions.setState(this.details);
        }
    }
}
