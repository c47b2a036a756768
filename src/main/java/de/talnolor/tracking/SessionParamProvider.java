package de.talnolor.tracking;

import android.os.Build;
import android.util.Log;

import de.talnolor.tracking.event.ParamResolver;

class SessionParamProvider implements ParamResolver {
	final Tracker tracker;
	
	SessionParamProvider(Tracker tracker) {
		this.tracker = tracker;
	}
	
	/**
	 * Unknown names resolve to null, which makes TrackingEvent leave the param out. Any failure, such as
	 * the package lookup for "app-version", is logged and also yields null.
	 */
	@Override
	public String resolve(String paramName) {
		String value = null;
		try {
			switch (paramName) {
			case "platform":
				value = "Android";
				break;
			case "os-version":
				value = Build.VERSION.RELEASE;
				break;
			case "app-version":
				value = tracker.context.getPackageManager().getPackageInfo(
						tracker.context.getPackageName(), 0).versionName;
				break;
			case "device-vendor":
				value = Build.MANUFACTURER;
				break;
			case "device-model":
				value = Build.MODEL;
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// there is no default to fall back - log exception and return null!
			Log.d("TRACKING", "Error getting session start params", e);
		}
		return value;
	}

}
