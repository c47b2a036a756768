/*
 * Finds the device's current position once and passes it to a RequestCallback with the caller's
 * request id, as a Location2 named after its address. start() runs the work on a new thread. With
 * no location service it reports a null result and an error dialog. With a known last location it
 * delivers that at once. Otherwise it checks location permissions, then shows a progress dialog
 * and requests a fresh fix. The cancelled flag is shared with the helper runnables and callbacks,
 * and once set it silences every later result, progress dialog and error dialog. Dialog work is
 * posted to the main thread through AppUtils.runOnMainThread.
 */
package de.talnolor.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.app.permission.LocationPermissions;
import de.talnolor.app.permission.PermissionRequester;
import de.talnolor.data.Location2;
import de.talnolor.location.GpsPosition;
import de.talnolor.location.HeadingSourceFactory;
import de.talnolor.location.LocationService;
import de.talnolor.search.callback.RequestCallback;

public class CurrentPositionLocator implements Runnable {
	
	final Activity activity;
	private final de.talnolor.app.permission.ChangeListener callback;
	private final de.talnolor.app.permission.RationaleHandler dataSource;
	
	final LocationService locationService;
	final private RequestCallback resultListener;
	private final int requestId;
	
	ProgressDialog progressDialog;
	/**
	 * Set only by cancel() in the shown code and never cleared; deliveries, dialog tasks and the
	 * permission callback each check it before acting.
	 */
	boolean cancelled = false;

	boolean showProgress = true;
	boolean showErrors = true;
	
	public CurrentPositionLocator(Activity activity, de.talnolor.app.permission.ChangeListener callback, de.talnolor.app.permission.RationaleHandler dataSource, RequestCallback resultListener, int reqId) {
		
		this.activity = activity;
		this.callback = callback;
		this.dataSource = dataSource;
		this.resultListener = resultListener;
		requestId = reqId;
		
		locationService = HeadingSourceFactory.getLocationService(this.activity);
	}
	
	public void start() {
		// run() executes on this new thread, so the address lookup in toLocation and the
		// permission check both start off the main thread.
		new Thread(this).start();
	}
	
	public void cancel() {
		
		cancelled = true;
		
		dismissProgressDialog();
		
		if (locationService != null) {
			locationService.stopUpdates();
		}
	}
	
	@Override
	public void run() {
		
		if (locationService == null) {
			notifyNoService();
		} else if (!cancelled
				&& locationService.getLocation() != null) {
			// A last known fix is delivered straight away, without asking for permissions or
			// showing the progress dialog.
			deliverLocation(toLocation(activity, locationService.getLocation()));
		} else {
			startLocating();
		}
	}

	public CurrentPositionLocator setShowProgress(boolean b) {
		showProgress = b;
		return this;
	}

	public CurrentPositionLocator setShowErrors(boolean b) {
		showErrors = b;
		return this;
	}
		
	private void notifyNoService() {
		deliverEmptyResult();
		AppUtils.runOnMainThread(new NoServiceDialog(this));
	}

	final void deliverEmptyResult() {
		if (!cancelled) {
			resultListener.onResult(null, requestId);
		}
	}
	
	final void deliverLocation(Location2 loc) {
		if (!cancelled) {
			resultListener.onResult(loc, requestId);
		}
	}
	
	@NonNull
	final Location2 toLocation(@NonNull Context ctx, @NonNull GpsPosition pos) {
		// convert to Location object named after the address
		String address = GeoUtils
				.getAddressString(ctx, pos.getGeoPoint());
		// The identifier string carries the address plus longitude then latitude, the same values
		// stored as the X and Y coordinates below.
		Location2 loc = new Location2(address, "A=2@O=" + address
				+ "@X=" + pos.getLongitude() + "@Y=" + pos.getLatitude());
		loc.setXCoord(pos.getLongitude());
		loc.setYCoord(pos.getLatitude());
		loc.setTypeIndex(2);
		loc.setSelectable(true);
		loc.setHidden(true);
		return loc;
	}
	
	private void startLocating () {

		PermissionRequester pr = new PermissionRequester(activity, callback, new LocationPermissions(activity), dataSource, new LocationResultCallback(this));
		if(! cancelled) {
			pr.checkPermissions();
		}
	}

	final void requestLocationUpdates() {
		if (!cancelled) {
			// start progress dialog
			showProgressDialog();
			// start location updates
			locationService.start();
			// The progress dialog is requested before updates start so the user can cancel while
			// waiting; the listener reports back to this locator.
			locationService.requestLocation(10000L, new LocationRequestListener(this));
		}
	}

	private void showProgressDialog() {
		AppUtils.runOnMainThread(new ShowProgressDialogTask(this));
	}

	final void dismissProgressDialog() {
		AppUtils.runOnMainThread(new DismissProgressDialogTask(this));
	}

	final void onPermissionDenied() {
		deliverEmptyResult();
		AppUtils.runOnMainThread(new PermissionErrorDialog(this));
	}

	final void onTimeout() {
		deliverEmptyResult();
		AppUtils.runOnMainThread(new TimeoutErrorDialog(this));
	}

	final void onGenericError() {
		deliverEmptyResult();
		AppUtils.runOnMainThread(new LocationErrorDialogRunnable(this));
	}
}
