/*
 * Resolves every location a SearchRequest needs, in map order, then writes them back with
 * applyLocationMap and calls onSearchFinished. run builds the map and the key iterator and must
 * come first. resolveNext walks the keys, and resolveLocation looks each one up through
 * RouteHelper and narrows highlighted matches with an online LocationLookup. When several matches
 * remain, a LocationListScreen is shown and the walk pauses until onResult stores the choice and
 * calls resolveNext again. Errors and cancellation go to onSearchError and end the walk.
 */
package de.talnolor.data.request;

import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.app.NetworkException;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location2;
import de.talnolor.data.connectionoptions.RequestOptions;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.RouteHelper;
import de.talnolor.framework.UpdatePrompt;
import de.talnolor.search.callback.RequestCallback;
import de.talnolor.main.LocationLookup;
import de.talnolor.main.RecentStations;
import de.talnolor.main.StartupException;
import de.talnolor.net.RequesterFactory;
import de.talnolor.ui.screens.LocationListScreen;
import de.talnolor.utils.AppUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Resolves the locations of a search request
 * 
 * 
 */
public class LocationResolveTask implements RequestCallback, Runnable {

	/**
	 * true, if the resolution has been cancelled
	 */
	protected boolean cancelled = false;

	/**
	 * Set by run; the iterator is kept as a field so a paused walk resumes at the next key.
	 */
	private Set<String> keys;

	private Iterator<String> keyIterator;

	private Map<String, Location2> locations; 

	public LocationResolveTask(AppContextProvider fromActivity,
			SearchRequest newRequest, SearchListener newResultListener,
			BaseDialogFragment newParentScreen, String newTag) {
		activity = fromActivity;
		environment = newParentScreen;
		tag = newTag;

		listener = newResultListener;
		request = newRequest;
	}

	@Override
	public void run() {
		// toLocationMap returns a LinkedHashMap, so start is resolved before
		// trainArrivalStations.0, .1 and so on.
		locations = this.request.toLocationMap();
		keys = locations.keySet();
		keyIterator = keys.iterator();
		resolveNext();
	}

	protected void resolveNext() {
		// Checked on every entry, including resumption from onResult, so a cancel during a
		// selection screen ends the walk with CANCELED.
		if (cancelled) {
			listener.onSearchError(request, SearchFailure.CANCELED, null);
			return;
		}

		if (AppConfig.getInstance().checksRequestValidationOnline()) {
			// Validate search mode
			TalnolorDataTypes.SearchMode searchMode = request.getSearchMode();
			// An error is reported only for modes ordered before ONLINE_PREFERRED, and then only
			// without network or when neither a TALNOLOR server nor HCI is enabled.
			if ((searchMode.compareTo(TalnolorDataTypes.SearchMode.ONLINE_PREFERRED) > 0
					&& (searchMode
                    .compareTo(TalnolorDataTypes.SearchMode.OFFLINE_PREFERRED) != 0 || AppConfig
					.getInstance().isOfflineRoutingAvailable()
					|| (AppConfig.getInstance().hasP2wServer() && request
                    .isDefaultSearch())) || !AppUtils
					.isNetworkAvailable(activity.getContext()))
					|| (!AppConfig.getInstance().hasTalnolorServer() && !AppConfig
							.getInstance().isHciEnabled())) { 
				if (searchMode.compareTo(TalnolorDataTypes.SearchMode.ONLINE_PREFERRED) < 0) {
					listener.onSearchError(request, SearchFailure.SEARCH_MODE_INCOMPATIBLE, null);
					return;
				}
			}
		}
		
		// Replacing the value of an existing key is not a structural change, so the key iterator
		// stays valid across put.
		while (keyIterator.hasNext()) {
			currentKey = keyIterator.next();
			Location2 newLocation = locations.get(currentKey);
			newLocation = resolveLocation(newLocation);
			// Null means an error was already reported, a selection screen awaits onResult, or the
			// task was cancelled; only the last is reported here, and the walk stops either way.
			if (newLocation != null) {
				RecentStations.saveStation(newLocation);
				locations.put(currentKey, newLocation);
			} else {
				if(cancelled){
					listener.onSearchError(request, SearchFailure.CANCELED, null);
                }
                return;
			}
		}
		if(!keyIterator.hasNext()){
			request.applyLocationMap(locations);
			finish();
        }
    }

    protected void finish() {
		listener.onSearchFinished(request);
	}

	private Location2 resolveLocation(Location2 newLocation) {
		Location2 target = null;
		// Locations with type index 98 are saved to the recent stations once resolved.
		boolean asRecent = newLocation.getTypeIndex() == 98;

		// lookup from stored locations
		target = RouteHelper.resolveLocation(activity, newLocation, environment, tag, this, 0);
		if (target == null) {
			listener.onSearchError(request, SearchFailure.LOCATION_UNKNOWN, null);
		} else {
			if (target.isHighlighted()) {
				if (cancelled) {
					return null;
				}
				// Narrow to one / remove matching
				Vector<Location2> options = null;
				try {
					RequestOptions lookupOptions = new RequestOptions();
					lookupOptions.setOrigin(target);
					options = LocationLookup.query(activity.getContext(), RequesterFactory.create(activity.getContext()), lookupOptions);
				} catch (NetworkException e) {
					if (cancelled) {
						return null;
					}
					listener.onSearchError(request, SearchFailure.CANCELED, target);
					return null;
				} catch (StartupException e) {
					if (cancelled) {
						return null;
					}
					// Only the update code stops the search; any other startup failure continues
					// with no options and so ends as LOCATION_UNKNOWN below.
					if (UpdatePrompt.updateCode.equals(e.getCode())) {
						listener.onSearchError(request, SearchFailure.CANCELED, target);
						return null;
					} else {
						// fallback
						options = new Vector<Location2>();
					}
				}

				if (cancelled) {
					return null;
				}

				// Let the user choose between several matches
				if (options.size() > 1) {
					// With, say, three matches, the screen lists them and receives this task as
					// its callback; returning null pauses the walk until onResult. One match
					// replaces the target; none reports LOCATION_UNKNOWN.
					LocationListScreen nextLls = new LocationListScreen(activity,
							environment, tag);
					nextLls.selectLocation(target, this, 0); 
					nextLls.setResults(options);
					if (AppUtils.simpleNavigation) {
						activity.getScreenNavigator().push(nextLls);
					} else {
						activity.getScreenNavigator().show(nextLls, environment, tag, 7, true);
					}
					return null;
				} else if (options.size() == 0) {
					listener.onSearchError(request, SearchFailure.LOCATION_UNKNOWN, target);
					return null;
				} else {
					target = options.firstElement();
				}
				// a narrowed location is always remembered
				asRecent = true;
			}
			// do not forget to remember
			if (asRecent) {
				RecentStations.saveStation(target);
			}
		}
		return target;
	}

	/**
	 * Resumes after a user choice by replacing the entry under currentKey and continuing
	 * resolveNext; a null choice reports LOCATION_UNKNOWN with the unresolved location.
	 */
	@Override
	public void onResult(Location2 newResult, int source) {
		if (newResult != null) {
			// resolve next location
			locations.put(currentKey, newResult);
			RecentStations.saveStation(newResult);
			resolveNext();
		} else {
			listener.onSearchError(request, SearchFailure.LOCATION_UNKNOWN, locations.get(currentKey));
		}
	}

	/**
	 * Cancels the resolution
	 */
	public void cancel() {
		// Only sets the flag; a running lookup is not interrupted, and the flag takes effect at
		// the next check.
		cancelled = true;
	}

	/**
	 * request to be filled
	 */
	public SearchRequest request;
	/**
	 * receives the outcome of the search
	 */
	public SearchListener listener;

	/**
	 * the parent screen to the search if one is given
	 */
	protected final BaseDialogFragment environment;
	/**
	 * parent screen tag
	 */
	protected final String tag;

	/*
	 * the current "father" activity to take the required context from
	 */
	protected AppContextProvider activity;
	/**
	 * Key of the location being resolved, so onResult knows which map entry to replace.
	 */
	private String currentKey;

}
