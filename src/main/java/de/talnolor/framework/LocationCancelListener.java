/*
 * Handles cancelling the progress dialog: marks the LocationCallback cancelled and finished so
 * onStop stops re-requesting, reports a null result with the request id, stops updates and shows
 * the parent page's target view again.
 */
package de.talnolor.framework;

import android.content.DialogInterface;

class LocationCancelListener implements DialogInterface.OnCancelListener {
    final LocationCallback task;
    final LocationRequestTask owner;

    LocationCancelListener(LocationRequestTask owner, LocationCallback task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
	public void onCancel(DialogInterface dialog) {
		task.cancelled = true;
        task.finished = true;
		dialog.dismiss();

		owner.callback.onResult(null, owner.requestId);

		owner.locationService.stopUpdates();

        owner.app.getTalnolorApp().showViewForTarget(
				owner.parentPage, owner.parentPage,
                owner.targetName, 9);
	}
}
