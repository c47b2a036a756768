/*
 * Abstract base that keeps the latest accepted position and sends status results to registered
 * callbacks. Subclasses supply start(), isServiceAvailable() and createSession(), pass fixes in
 * through updateLocation and report outcomes through notifyStatus. addLocationListener wraps each
 * listener in a TimeoutCallback and puts it in one of two copy-on-write lists, persistent or
 * one-shot. A dispatch calls onResult on each callback and drops it on FOUND, or when it no longer
 * waits. Periodic sessions are a separate path: addSession and removeSession keep one
 * PeriodicRequest per listener under the instance lock.
 */
package de.talnolor.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import de.talnolor.app.permission.LocationPermissions;
import de.talnolor.data.DateTime;
import de.talnolor.utils.TalnolorTextFormat;

import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class LocationService {
	private final String tag = "LocationService";
	
	protected Context context;
	/**
	 * Copy-on-write, so a dispatch can remove callbacks while it loops, because the loop walks a
	 * snapshot.
	 */
	private final List<LocationCallback> listeners;
	/**
	 * Reached only through notifyStatus; the immediate FOUND in addLocationListener skips these.
	 */
	private final List<LocationCallback> oneShotListeners;
	/**
	 * Last fix passed by acceptLocation; getLocation hides it while no provider is enabled.
	 */
	private GpsPosition location;
	private ScheduledExecutorService scheduler;
	private LocationManager locationManager;
	/**
	 * Created by the first addSession and guarded by the instance lock; null means no session was
	 * ever added.
	 */
	private List<PeriodicRequest> pendingRequests;
	private LocationPermissions permissionHelper;

    private int lastLat = 0;
    private int lastLon = 0;
    private boolean logging = false;
    private DateTime lastDate;
    
    private Vector<String> log = new Vector<String>();
	
	protected LocationService(Context context){
		this.context = context;
		// A single thread, so tasks from scheduleDelayed run one at a time.
		this.scheduler = Executors.newScheduledThreadPool(1);
		listeners = new CopyOnWriteArrayList<LocationCallback>();
		oneShotListeners = new CopyOnWriteArrayList<LocationCallback>();
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		permissionHelper = new LocationPermissions(context);
	}

	public GpsPosition getLocation() {
		// Returns null when both the GPS and the network provider are off, even if a fix is
		// stored.
		return isProviderEnabled() ? location : null;
	}
	
	public void requestLocation(long minTime, LocationListener listener) {
		addLocationListener(false, minTime, listener, false);
	}
	
	public void requestLocationFiltered(boolean oneShot, long minTime, LocationListener listener) {
		addLocationListener(oneShot, minTime, listener, false);
	}
	
	/**
	 * After registering, either reports an error status to every callback, the new one included,
	 * or posts start() to the main thread.
	 */
	public synchronized void addLocationListener(boolean oneShot, long minTime, LocationListener listener, boolean noTimeout) {
		if (!oneShot) listeners.add(new TimeoutCallback(this, listener, minTime, noTimeout));
		else oneShotListeners.add(new TimeoutCallback(this, listener, minTime, noTimeout));
		// A stored fix is reported at once to the persistent callbacks only, not to the one-shots.
		if (location != null && !oneShot) {
            dispatchStatus(LocationResult.FOUND, false);
        }
		if (!isServiceAvailable()) {
			notifyStatus(LocationResult.ERR_NO_SERVICE);
		} else if (!isProviderEnabled()) {
			notifyStatus(LocationResult.ERR_NO_PROVIDER);
		} else {
            // Posting to the main Looper makes start() run on the main thread, whatever thread
            // registered the listener.
            new Handler(Looper.getMainLooper()).post(new LocationStarter(this));
		}
	}
	
	protected void notifyStatus(LocationResult status) {
        dispatchStatus(status, true);
	}

    /**
     * Only FOUND triggers logLocation; the one-shots are skipped when dispatchToOneshots is false.
     */
    private void dispatchStatus(LocationResult status, boolean dispatchToOneshots) {
        dispatchToListeners(listeners, status);
        if (status == LocationResult.FOUND) logLocation();
        if (dispatchToOneshots) dispatchToListeners(oneShotListeners, status);
    }
	
	private void dispatchToListeners(List<LocationCallback> listeners, LocationResult status) {
		for (LocationCallback listener : listeners) {
			listener.onResult(status);
			// cleanup and remove from listeners if necessary
			if (status != LocationResult.FOUND && (!(listener instanceof TimeoutCallback) || ((TimeoutCallback) listener).isKeepWaiting())) continue;
			// Reached on FOUND, or when a TimeoutCallback no longer waits; other callbacks stay
			// for later statuses.
			listeners.remove(listener);
		}
	}

	/**
	 * Maps a status to the matching LocationListener method; FOUND hands over the stored location
	 * as it is at that moment.
	 */
	void dispatchToCallback(LocationResult status, LocationListener callback) {
		switch (status) {
			case ERR_NO_PROVIDER:
				callback.onError(LocationEvent.ERR_NO_PROVIDER);
				break;
			case ERR_NO_SERVICE:
				callback.onError(LocationEvent.ERR_NO_SERVICE);
				break;
			case FOUND:
				callback.onLocation(location);
				break;
			case TIMEOUT:
				callback.onTimeout();
				break;
			case STOP:
				callback.onStop();
				break;
		}
	}
	
	protected abstract boolean isServiceAvailable();

	public boolean isProviderEnabled() {
		// Either provider is enough.
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		return gps || network;
	}

	public abstract void start();
	
	public synchronized void stopUpdates() {
		// Does nothing when the service is unavailable; otherwise the subclass hook runs before
		// STOP reaches every callback.
		if (isServiceAvailable()) {
			onStop();
			notifyStatus(LocationResult.STOP);
		}
	}
	
	public void onResume() {
	}
	
	public void onPause() {
	}
	
	protected void onStop() {
	}
	
	void scheduleDelayed(long delay, Runnable runnable) {
		// A negative delay schedules nothing; zero runs as soon as the scheduler thread is free.
		if (delay >= 0) scheduler.schedule(runnable, delay, TimeUnit.MILLISECONDS);
	}
	
	/**
	 * Within a minute of the stored fix, a new fix must be better to pass; one that is newer by a
	 * minute or more always passes; one older by more than a minute never passes.
	 */
	protected boolean acceptLocation(GpsPosition newLocation) {
		if (newLocation == null) {
			// A null fix also clears the stored one, so getLocation then returns null.
			location = null;
			return false;
		}
		if (location != null) {
			long timeDelta = newLocation.getTimeInfo().getMillis() - location.getTimeInfo().getMillis();
			// Example: stored fix at t, new fix at t+30000 ms gives delta 30000, kept only if
			// isBetterThan; at t+90000 it is kept; at t-120000 it is rejected.
			if (timeDelta < 60000 && (timeDelta < -60000 || !newLocation.isBetterThan(location))) return false;
		}
		return true;
	}
	
	/**
	 * Stores an accepted fix without notifying anyone; notification goes separately through
	 * notifyStatus.
	 */
	protected void updateLocation(GpsPosition location) {
		if (acceptLocation(location)) {
			this.location = location;
		}
	}
	
	public boolean addSession(long minTime, LocationListener listener) {
		// The check runs before the lock is taken, so a bad minTime never creates the list.
		if (minTime < 0) throw new IllegalArgumentException("minTime < 0");
		synchronized(this) {
			if (pendingRequests == null) {
				pendingRequests = new LinkedList<PeriodicRequest>();
				PeriodicRequest session = createSession(minTime, listener, context);
				// Each session is started before it joins the list.
				session.start();
				pendingRequests.add(session);
				return true;
			}
			for (PeriodicRequest session : pendingRequests) {
				// Listeners are matched by identity, so a second session for the same listener is
				// refused with false and nothing is started.
				if (session.listener == listener) return false;
			}
			PeriodicRequest session = createSession(minTime, listener, context);
			session.start();
			pendingRequests.add(session);
			return true;
		}
	}
	
	public boolean removeSession(LocationListener listener) {
		synchronized(this) {
			// With no list yet, removal counts as done and returns true.
			if (pendingRequests == null) return true;
			for (Iterator<PeriodicRequest> it = pendingRequests.iterator(); it.hasNext();) {
				PeriodicRequest session = it.next();
				if (session.listener != listener) continue;
				session.stop();
				// Stops and removes only the first match; addSession keeps at most one per
				// listener.
				it.remove();
				return true;
			}
			return false;
		}
	}

	protected abstract PeriodicRequest createSession(long minTime, LocationListener listener, Context context);

	protected boolean isReady() {
		// Ready means the location permission is granted.
		return permissionHelper.isGranted();
	}

    private void logLocation() {
        if(!logging || location == null){
            return;
        }
        int lat = location.getLatitude();
        int lon = location.getLongitude();
        DateTime currentDate = new DateTime();
        if(lastLat == 0 && lastLon == 0){
            lastLat = lat;
            lastLon = lon;
        }
        // Entry format: lat#lon#accuracy#time and date of the last move#time and date now.
        String location = (lat)+"#"+(lon)+"#"+getAccuracy()+ "#"+ TalnolorTextFormat.formatTimeShort(context, lastDate)+"#" +formatDate(lastDate) + "#" + TalnolorTextFormat.formatTimeShort(context, currentDate)+"#" +formatDate(currentDate);
        // Caps the log at 50 entries by dropping the oldest.
        if(log.size() >= 50){
            log.removeElementAt(0);
        }
        log.addElement(location);
        // A move larger than the accuracy on either axis, or a lone entry, records a new time;
        // otherwise the previous entry is dropped, so a run of nearby fixes keeps only its latest.
        if (Math.abs(lat - lastLat) >  getAccuracy() || Math.abs(lon - lastLon) > getAccuracy() || log.size() <= 1){
            lastDate = currentDate;
        } else {
            //last accuracy not interesting
            log.removeElementAt(log.size()-2);
        }
        lastLat = lat;
        lastLon = lon;

    }

    private int getAccuracy(){
        return location.getAccuracy();
    }

    /**
     * Builds yyyyMMdd with no separators; Calendar months start at 0, so MONTH 2 and day 5 give
     * month 03 and day 05.
     */
    private String formatDate(DateTime d){
        StringBuilder dateTime = new StringBuilder();
        dateTime.append(d.getField(Calendar.YEAR));
        if((d.getField(Calendar.MONTH)+1 < 10)){
            dateTime.append("0");
        }
        dateTime.append(d.getField(Calendar.MONTH)+1);
        if(d.getField(Calendar.DAY_OF_MONTH)<10){
            dateTime.append("0");
        }
        dateTime.append(d.getField(Calendar.DAY_OF_MONTH));
        return dateTime.toString();
    }
}
