package de.talnolor.location;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.ConfirmDialog;
import de.talnolor.search.callback.RequestCallback;

/**
 * Fetches the current position once and hands it to searchProvider under requestId. If no position
 * is known yet, it first waits up to timeoutMillis for a fix.
 */
public class LocationFetchTask implements LocationListener {
	// timeout for seeking
	protected int timeoutMillis = 20000;
	// is this task cancelled the searching?
	boolean cancelled = false;
	// Context
	protected AppContextProvider appContext;
	// screen to go back by ok / cancel
	protected BaseDialogFragment screenHandler;
	// name of the caller
	protected String name;
	// invoker of this task
	protected final RequestCallback searchProvider;
	protected final int requestId;
	// source to be used for GPS
	protected final LocationService locationService;

	public LocationFetchTask(AppContextProvider appContext,
							 BaseDialogFragment screenHandler, String name,
							 RequestCallback searchProvider, int requestId) {
		this.appContext = appContext;
		this.screenHandler = screenHandler;
		this.name = name;
		this.searchProvider = searchProvider;
		this.requestId = requestId;

		// create the wrapper for locationService async operation
		locationService = HeadingSourceFactory.getLocationService(this.appContext.getContext());
	}

	/**
	 * Starts seeking the current GPS position.
	 */
	public void startLocating() {
		// Clears cancelled under the lock that CurrentPositionTask holds while delivering. The
		// work runs on a new thread because reverse geocoding happens there.
		synchronized(this) {
			cancelled = false;
		}
		
		(new Thread(new CurrentPositionTask(this))).start();
	}
	
	/**
	 * Stops seeking the current GPS position.
	 */
	public void stopLocating() {
		synchronized(this) {
			// Sets the flag under the same lock, so a delivery check that runs after this sees
			// cancelled.
			locationService.stopUpdates();
			cancelled = true;
		}
	}
	
	@Override
	public void onError(LocationEvent errorCode) {
		// errorCode is not inspected: every error shows the GPS-off dialog with a settings button.
		String title, hint = "";
		title = appContext.getTalnolorApp().getString(R.string.haf_gps_off_title);
		hint = appContext.getTalnolorApp().getString(R.string.haf_gps_off_hint);

		ConfirmDialog dlg = new ConfirmDialog(appContext, new GpsSettingsCallback(this), title, hint, 0,
				appContext.getTalnolorApp().getString(R.string.haf_settings),
				appContext.getTalnolorApp().getString(R.string.haf_cancel));
		appContext.getTalnolorApp().showDialog(dlg);
	}

	@Override
	public void onTimeout() {
		// nothing to do
	}

	@Override
	public void onLocation(GpsPosition value) {
		// The fix itself is ignored. The restarted task clears cancelled and reads the position
		// from locationService.getLocation().
		startLocating();
	}

	@Override
	public void onStop() {
		// nothing to do
	}

}
