/*
 * TrackingListener that turns screen and regular events into fire-and-forget HTTP GET pings and
 * ignores session start and end. The event name is appended to the configured base URL, a
 * <WBVERSION> placeholder is replaced by the app's version name, and each request runs on its own
 * new thread through HttpPingTask.
 */
package de.talnolor.tracking;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import de.talnolor.tracking.event.TrackingEvent;

class HttpTrackingListener implements TrackingListener {

	private Context context;
	private String baseUrl;

	public HttpTrackingListener(Context ctx, String httpbaseUrl) {
		context = ctx;
		baseUrl = httpbaseUrl;
	}
	
	@Override
	public void onSessionStart(TrackingEvent event) {
		// not used in this Tracking approach
	}

	@Override
	public void onSessionEnd() {
		// currently not used in this Tracking approach
	}

	@Override
	public void onScreen(TrackingEvent event) {
		sendRequest(event);
	}

	@Override
	public void onEvent(TrackingEvent event) {
		sendRequest(event);
	}

	private void sendRequest(TrackingEvent event) {
		String url = event.getName();
		
		// send only requests with url
		if (!url.equals("")) {
			url = baseUrl + event.getName();

			url = resolveVersion(context, url);

			Thread t = new Thread(new HttpPingTask(this, url));
			t.start();
		}
	}

	private static String resolveVersion(Context context, String url) {
		if (url.contains("<WBVERSION>")) {
			String appVersion = "";
			try {
				PackageManager manager = context
						.getPackageManager();
				PackageInfo info = manager.getPackageInfo(
						context.getPackageName(), 0);
				// Dots become dashes, so version name 2.3.1 appears in the URL as 2-3-1; if the
				// package lookup fails, the placeholder is replaced by an empty string.
				appVersion = info.versionName.replace('.', '-');
			} catch (NameNotFoundException e) {
				appVersion = "";
			}
			url = url.replace("<WBVERSION>", appVersion);
		}
		return url;
	}
	

}
