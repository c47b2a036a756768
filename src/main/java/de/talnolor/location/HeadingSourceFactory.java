/*
 * Prefers the fused Google service when Play services report success and falls back to the
 * platform service. A null context yields null from both.
 */
package de.talnolor.location;

import android.content.Context;

public class HeadingSourceFactory {

	public static LocationService getLocationService(Context context ) {
        return getBestLocationService(context);
	}

	public static LocationService getBestLocationService( Context context ) {
		LocationService service;
		service = GoogleLocationService.getInstance(context);
		if ( service == null ) {
			service = AndroidLocationService.getInstance(context);
		}
		return service;
	}

}
