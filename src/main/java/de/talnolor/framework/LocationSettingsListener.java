/*
 * Answers the confirm dialog shown after a location error: the target view is shown again first,
 * and a yes answer also opens the system location source settings.
 */
package de.talnolor.framework;

import android.content.Intent;
import android.provider.Settings;

import de.talnolor.main.StateListener;

class LocationSettingsListener implements StateListener {
    final LocationCallback owner;

    LocationSettingsListener(LocationCallback owner) {
        this.owner = owner;
    }

    @Override
	public void onStateChanged(boolean yes, int value) {
        owner.app.getTalnolorApp().showViewForTarget(
				owner.parentPage, owner.parentPage,
                owner.targetName, 9);

		if (yes) {
			final Intent intent = new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS);

			// Any exception from opening the settings is caught and ignored.
			try {
                owner.app.getTalnolorApp().startActivity(intent);
			} catch (Exception e) {

			}
		}
	}
}
