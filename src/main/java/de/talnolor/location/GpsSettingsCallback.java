/*
 * Handles the answer to the location-off dialog raised by LocationFetchTask.onError.
 */
package de.talnolor.location;

import android.content.Intent;

import de.talnolor.main.StateListener;

class GpsSettingsCallback implements StateListener {
	final LocationFetchTask owner;
	
	GpsSettingsCallback(LocationFetchTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void onStateChanged(boolean positive, int payload) {
		// The fragment is shown again for either answer. Only a positive answer opens the system
		// location settings, and any launch failure is swallowed.
		owner.appContext.getTalnolorApp().showFragment(owner.screenHandler, owner.screenHandler, owner.name, 9);
		
		if(positive) {
			Intent gpsOptionsIntent = new Intent(
			        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);  
			
			try {
				owner.appContext.getTalnolorApp().startActivity(gpsOptionsIntent);
			} catch(Exception ex) {}
		}
	}
}
