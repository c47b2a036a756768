package de.talnolor.framework;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.location.GpsPosition;
import de.talnolor.location.HeadingSourceFactory;
import de.talnolor.location.LocationService;
import de.talnolor.search.callback.RequestCallback;

import java.text.Collator;

/**
 * Static helpers for turning the current position into a Location2, plus user agent, version and
 * string utilities. The progressDialog field is shared with the location classes in this package.
 */
public class RouteHelper {

	public static final int defaultRequestId = Command.ITEM;
	/**
	 * Shared by LocationRequestTask, LocationCallback and LocationCancelListener. Only one
	 * locating dialog is tracked; a new request replaces the reference.
	 */
	public static ProgressDialog progressDialog;

	/**
	 * This method ensures, that in the case of a current location request, the Talnolor context will have
	 * the valid location of the current position instead of a virtual location.
	 *
	 * @param c
	 *            The application context provider
	 * @param targetLocation
	 *            The original field object
	 * @param parent
	 *            The talnolor dialog page from where the location request was made
	 * @param toFrom
	 *            The a-b point, that can be switched
	 * @param rc
	 *            The result callback
	 * @param requestId
	 *            The id of the request
	 * @return null, if async calls are needed, the resolved location otherwise
	 */
	@Deprecated
	public static Location2 resolveLocation(AppContextProvider c, Location2 targetLocation, BaseDialogFragment parent, String toFrom, RequestCallback rc, int requestId) {
		// Only a type index 98 location without coordinates is resolved here; every other location
		// is returned unchanged.
		if (targetLocation.getTypeIndex() == 98) {
			// A location without coordinates has (0, 0), which GeoPoint counts as invalid.
			if (!targetLocation.getCoordinates().isValid()) {

				LocationService ls = HeadingSourceFactory.getLocationService(c.getContext());
				// If a last known position exists, it is used directly and no dialog or callback
				// is involved.
				GpsPosition gp = ls.getLocation();
				if (gp != null) {
					// Coordinates are integer microdegrees, since reverseGeocode divides them by
					// 1E6 (52520000 -> 52.52).
					int yCoord = gp.getLatitude();
					int xCoord = gp.getLongitude();
					String name = reverseGeocode(c, yCoord, xCoord);
					// The id embeds name and coordinates, e.g.
					// "A=2@O=<name>@X=13405000@Y=52520000". The result keeps the area of the
					// original location.
					Location2 loc = new Location2(name, "A=2@O=" + name + "@X=" + xCoord + "@Y="
							+ yCoord);
					loc.setXCoord(xCoord);
					loc.setYCoord(yCoord);
					loc.setTypeIndex(2);
					loc.setArea(targetLocation.getAreaName(), -1, -1);
					loc.setSelectable(true);
					loc.setHidden(true);

					targetLocation = loc;
					return targetLocation;

				} else {
					// Without a position, the permission check, dialog and async request run on
					// the UI thread. The caller gets null now and the result later through rc with
					// requestId.
					c.getTalnolorApp().runOnUiThread(new LocationRequestTask(c, ls, targetLocation, rc, requestId, parent, toFrom));
				}
				return null;
			}
		}
		return targetLocation;
	}

	@Deprecated
	public static Location2 resolveLocation(AppContextProvider c, Location2 targetLocation, BaseDialogFragment parent, RequestCallback rc, int requestId) {
		// Uses the app's current target name as the switchable from/to point.
		return resolveLocation(c, targetLocation, parent, c.getTalnolorApp().getTargetName(), rc, requestId);
	}

	@Deprecated
	public static boolean isNetworkAvailable(Context c) {
		ConnectivityManager cm = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Without a ConnectivityManager the network counts as available. Otherwise it is available
		// only if some network reports connected.
		boolean ret = true;

		if (cm != null) {
			NetworkInfo[] aniArray = cm.getAllNetworkInfo();
			ret = false;

			for (NetworkInfo ani : aniArray) {
				if (ani != null && ani.isConnected()) {
					ret = true;
					break;
				}
			}
		}

		return ret;
	}

	public static void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	/**
	 * Resolves the street name from lat/long coordinates
	 *
	 * @param yCoord
	 *            The latitude
	 * @param xCoord
	 *            The longitude
	 * @return The resolved street name
	 */
	public static String reverseGeocode(AppContextProvider c, int yCoord, int xCoord) {
		// The fallback name is the localized "ORTUNG" plus today's date and time. It is kept when
		// geocoding throws, finds nothing or yields no text.
		DateTime now = new DateTime();
		String name = Localization.getString("ORTUNG") + " " + Localization.formatDateShort(now) + " "
				+ Localization.formatTimeOfDay(now);

		try {
			Geocoder gc = new Geocoder(c.getContext());
			// get(0) throws on an empty result list, and the catch below then keeps the fallback
			// name.
			Address addr = gc.getFromLocation(yCoord / 1E6, xCoord / 1E6, 1)
					.get(0);

			// Builds "street number, locality", skipping empty parts and their separators, e.g.
			// "Main St 5, Springfield".
			StringBuffer formattedAddr = new StringBuffer();

			if (!TextUtils.isEmpty(addr.getThoroughfare())) {
				formattedAddr.append(addr.getThoroughfare());
			}

			if (!TextUtils.isEmpty(addr.getSubThoroughfare())) {
				if (formattedAddr.length() > 0) {
					formattedAddr.append(" ");
				}
				formattedAddr.append(addr.getSubThoroughfare());
			}

			if (!TextUtils.isEmpty(addr.getLocality())) {
				if (formattedAddr.length() > 0) {
					formattedAddr.append(", ");
				}
				formattedAddr.append(addr.getLocality());
			}

			if (formattedAddr.length() == 0) {
				// Used only when none of those parts exist: address lines from index max-1 down to
				// 0, joined by ", ".
				for (int i = addr.getMaxAddressLineIndex() - 1; i >= 0; i--) {
					formattedAddr.append(addr.getAddressLine(i));
					if (i > 0) {
						formattedAddr.append(", ");
					}
				}
			}

			name = formattedAddr.length() > 0 ? formattedAddr.toString()
					: name;

		} catch (Exception e) {
		}
		return name;
	}

	/**
	 * Sets the image loader of a command
	 *
	 * @param command
	 *            the command object
	 * @param icon
	 *            the image loader object to set on the command
	 */
	public static void addCommand(Command command, MultiImageLoader icon) {
		command.setIcon(icon);
	}

	public static String buildUserAgent(AppContextProvider c) {
		// Starts from the system http.agent property and falls back to the WebView agent, which
		// WebViewPage caches.
		String userAgent = System.getProperty("http.agent");

		if (userAgent == null) {
			userAgent = WebViewPage.getUserAgent(c);
		}

		PackageManager pm = c.getContext().getPackageManager();
		PackageInfo pi;

		try {
			pi = pm.getPackageInfo(c.getContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			pi = null;
		}

		// With UAVERSIONSTRING configured, "<UAVERSIONSTRING>/<versionCode> (Android_<release>) "
		// is prefixed. Without package info, the base agent is returned.
		if (pi != null && AppConfig.getInstance().hasKey("UAVERSIONSTRING")) {
			userAgent = AppConfig.getInstance().getStringValue("UAVERSIONSTRING")
					+ "/" + pi.versionCode + " (Android_" + Build.VERSION.RELEASE
					+ ") " + userAgent;
		}

		return userAgent;
	}

	@Deprecated
	public static int compareLocalized(final String a, final String b) {
		// A null sorts as "---", so the Collator never sees null.
		final String a2, b2;
		if (a == null)
			a2 = "---";
		else
			a2 = a;
		if (b == null)
			b2 = "---";
		else
			b2 = b;

		Collator c = Collator.getInstance();
		// SECONDARY strength in the default locale: accents count, case differences do not.
		c.setStrength(Collator.SECONDARY);

		return c.compare(a2, b2);
	}

	@Deprecated
	public static boolean isDigit(char c) {
		return c >= '0' && c <= '9';
	}

	@Deprecated
	public static String readDigitOrTextRun(String str, int length, int offset) {
		StringBuilder sb = new StringBuilder();
		char c = str.charAt(offset);
		sb.append(c);
		int i = offset + 1;
		if (isDigit(c)) {
			for (; i < length; i++) {
				c = str.charAt(i);
				if (!isDigit(c)) {
					break;
				}
				sb.append(c);
			}
		} else {
			for (; i < length; i++) {
				c = str.charAt(i);
				if (isDigit(c)) {
					break;
				}
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the MIDlet-Version
	 *
	 * @return version
	 */
	@Deprecated
	public static String getVersionName(AppContextProvider c) {
		return RouteHelper.getManifestAttribute(c,"MIDlet-Version");
	}

	/**
	 * Returns the MIDlet-VersionCode
	 *
	 * @return version
	 */
	@Deprecated
	public static String getVersionCode(AppContextProvider c) {
		return RouteHelper.getManifestAttribute(c,"MIDlet-VersionCode");
	}


	/**
	 * Returns the value of the requested attribute of the AndroidManifest
	 *
	 * @param c					The context object
	 * @param setting			The setting (MIDlet-Version, MIDlet-VersionCode, MIDlet-Name)
	 * @return 					String with value
	 */
	@Deprecated
	public static final String getManifestAttribute(AppContextProvider c, final String setting) {
		// An unknown setting or a missing package yields "".
		String result = "";
		PackageManager manager = c.getContext().getPackageManager();
		PackageInfo info;
		try {
			if ("MIDlet-Version".equals(setting)) {
				info = manager.getPackageInfo(c.getContext().getPackageName(), 0);
				result = info.versionName;
			} else if ("MIDlet-VersionCode".equals(setting)) {
				info = manager.getPackageInfo(c.getContext().getPackageName(), 0);
				result = Integer.toString(info.versionCode);
			} else if ("MIDlet-Name".equals(setting)) {
				PackageManager pm = c.getContext().getPackageManager();
				ApplicationInfo ai = pm.getApplicationInfo(c.getContext().getPackageName(), 0);
				CharSequence csName = pm.getApplicationLabel(ai);
				result = csName.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return result;
	}


	/**
	 * ARActivity is looked up by name, so it need not be present at compile time. A missing class
	 * surfaces as a RuntimeException.
	 */
	public static void openArActivity(final Context context) {
	    final Intent intent = new Intent("de.talnolor.j2me.ARActivity.START");
	    try {
	        intent.setClass(context, Class.forName("de.talnolor.ar.ARActivity"));
	        context.startActivity(intent);
	    } catch (ClassNotFoundException e) {
            throw new RuntimeException("ClassNotFound: de.talnolor.ar.ARActivity");
        }
	}




}
