/*
 * Writes a chosen location into the journey request held by the TripListener, at the slot picked
 * by mode: 100 is the start, 200 the target, 3xx a via and 4xx an anti-via with the index in the
 * last two digits. Mode 10000 reuses the stored mode, which alternates between 100 and 200 so
 * successive picks fill start, then target. A location of type 98 is handed to a LocationFetchTask
 * together with this handler and the mode, and the task is kept in pendingTasks. A later non-98
 * location for that mode stops and removes the task. applyQuery instead fills the request from a
 * detailed Connection3 through fillState.
 */
package de.talnolor.search.callback;

import android.support.annotation.NonNull;

import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Location2;
import de.talnolor.data.DateTime;
import de.talnolor.data.Section;
import de.talnolor.data.request2.TripListener;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.data.Connection3;
import de.talnolor.location.LocationFetchTask;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.planner.actions.ConnectionRequestScreen;
import de.talnolor.utils.SearchTimeHelper;

import java.util.HashMap;
import java.util.Map;

public class SearchRequestHandler implements HistoryProvider {

    /**
     * At most one fetch task per mode key; every access synchronizes on the map itself.
     */
    private final Map<Integer, LocationFetchTask> pendingTasks;
    /**
     * When false, update ends by showing the target view again.
     */
    private boolean refreshEnabled;
    private boolean instantSearch;
    private TripListener provider;
    private AppContextProvider app;
    private BaseDialogFragment target;
    // Last selected search criteria (allows mode switch)
    private int mode = 100;

    public SearchRequestHandler(AppContextProvider app, BaseDialogFragment target, TripListener provider) {
        this.app = app;
        this.target = target;
        this.provider = provider;
        // Read once here, so later changes to the config value do not affect an existing handler.
        this.instantSearch = AppConfig.getInstance().getBoolean("INSTANT_SEARCH", false);
        pendingTasks = new HashMap<>();
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    @Override
    public void update(Location2 location, int mode) {
        // The target is redisplayed at the end unless refresh is enabled or a pending fetch for
        // this mode is replaced just below.
        boolean refreshNeeded = !refreshEnabled;

        // Cancel a pending fetch task for this mode
        synchronized (pendingTasks) {
            // A null location or another type-98 location does not cancel here; the type-98 case
            // replaces the task further down.
            if (pendingTasks.containsKey(mode) &&
                    location != null && location.getTypeIndex() != 98) {
                pendingTasks.get(mode).stopLocating();
                pendingTasks.remove(mode);
                refreshNeeded = false;
            }
        }

        // Get conn request
        JourneyRequest req = provider.getRequest();

        // Self update
        if (mode == 10000) {
            // Trace with stored 100: the pick is handled as a start and the stored mode becomes
            // 200. The next self update then fills the target and switches back to 100.
            mode = this.mode;
            // Simple mode switching
            setMode(this.mode == 100 ? 200 : 100);
        }

        // Only the local mode is compared, and setMode changes only the field, so at most one of
        // these branches runs per call.
        if (mode == 100) {
            // Source
            Location2 prevLoc = req.getStartLocation();
            req.setStartLocation(location);
            // Clear vias?
            if ((prevLoc == null && location != null)
                    || (prevLoc != null && location == null)
                    || (prevLoc != null && !prevLoc.equals(location))) {
                // Vias are cleared only when the start really changes (null to non-null, non-null
                // to null, or not equal); picking the same location again keeps them.
                clearVias(req);
            }
            // With null, fillState calls clearFields on the request and sets the stored mode to
            // 100; setMode(200) below then moves it on to the target.
            fillState(null, req);
            // Next mode
            setMode(200);
            req.setDateTime(
                    SearchTimeHelper.adjustSearchTime(req.getDateTime())
            );
        }

        if (mode == 200) {
            // Destination
            Location2 prevLoc = req.getTarget();
            req.setTarget(location);
            // Clear vias?
            if ((prevLoc == null && location != null)
                    || (prevLoc != null && location == null)
                    || (prevLoc != null && !prevLoc.equals(location))) {
                clearVias(req);
            }
            // State check
            if (location != null && location.getTypeIndex() != 1) {
                fillState(null, req);
            }
            // Next mode
            setMode(100);
            req.setDateTime(
                    SearchTimeHelper.adjustSearchTime(req.getDateTime())
            );
        }

        // Integer division keeps the hundreds, e.g. mode 302 gives 300 and via index 2.
        if ((mode / 100) * 100 == 300) {
            req.setViaLocation(mode - 300, location);
        }

        // Mode 401 gives 400 and anti-via index 1.
        if ((mode / 100) * 100 == 400) {
            req.setAntiViaLocation(mode - 400, location);
        }

        // The request is written back before any fetch task is started for it.
        provider.setRequest(req);

        // Locations of type 98 are resolved by a fetch task
        if (location != null && location.getTypeIndex() == 98) {
            // The local mode is used as the key, after any 10000 substitution, so the task belongs
            // to the slot that was actually filled.
            synchronized (pendingTasks) {
                // A task is already running - cancel it
                if (pendingTasks.containsKey(mode)) {
                    pendingTasks.get(mode).stopLocating();
                    pendingTasks.remove(mode);
                }
                // Add and start new fetch task
                LocationFetchTask task = new LocationFetchTask(app, target,
                        location.getName(),
                        SearchRequestHandler.this, mode);
                pendingTasks.put(mode, task);
                task.startLocating();
            }
        }

        if (refreshNeeded) {
            app.getTalnolorApp().showView(target, null, 9);
        }

        // Trigger instant search
        if (location != null && instantSearch && this.target instanceof ConnectionRequestScreen) {
            if (mode == 200) {
                // Call startConnectionRequest
                ((ConnectionRequestScreen) this.target).startConnectionRequest();
            }
        }
    }

    /**
     * Only via slots 0 to getViaCount() - 1 are nulled, and only while the config flag is on;
     * anti-vias are never touched.
     */
    private void clearVias(@NonNull JourneyRequest req) {
        if (AppConfig.getInstance().getBoolean("CONN_REQUEST_REMOVE_VIAS_ON_RP_CHANGE", false)) {
            for (int i = 0; i < req.getViaCount(); i++) {
                req.setViaLocation(i, null);
            }
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /**
     * A non-detailed connection returns false and leaves the provider's request untouched; null
     * clears the fields and counts as an update.
     */
    public boolean applyQuery(Connection3 conn) {
        JourneyRequest req = provider.getRequest();
        boolean updated = fillState(conn, req);
        if (updated) {
            provider.setRequest(req);
        }
        return updated;
    }

    /**
     * Three cases: null resets the request, a non-detailed connection changes nothing, and a
     * detailed one seeds a journey-based request and sets the mode to target.
     */
    private boolean fillState(Connection3 conn, JourneyRequest req) {
        boolean update = false;

        if (conn == null) {
            req.clearFields();
            setMode(100);
            update = true;
        } else if (!conn.isDetailed()) {
            return false;
        } else {
            // Extended info to fill conn request
            Section sect = conn.getRoute();
            String prodId = conn.getId();
            String dir = conn.getDirection();

            Location2 sLoc = sect.getStop(0).getLocation();
            DateTime sDateTime = sect.getDate();
            // The end time combines the start day with the last stop's arrival time.
            DateTime eDateTime = DateTime.fromDayAndHhmm(sDateTime.getDaysSince1980(), sect.getStop(sect.getStopCount() - 1).getScheduledArrivalTime());

            req.setFields(-1, -1, -1, dir, prodId, sLoc, sDateTime, eDateTime);

            // Move time of journey request to next stop
            int stopIdx;
            // Finds the first stop before the last with a non-negative departure later than now.
            // Departures 08:00, 09:00 and 10:00 with now at 08:30 stop at index 1 with 09:00. If
            // none qualifies, the index ends at the last stop and the time is the last computed
            // departure.
            DateTime curTime = new DateTime();
            for (stopIdx = 0; stopIdx < sect.getStopCount() - 1; stopIdx++) {
                if (sect.getStop(stopIdx).getScheduledDepartureTime() < 0) {
                    continue;
                }
                eDateTime = DateTime.fromDayAndHhmm(sDateTime.getDaysSince1980(), sect.getStop(stopIdx).getScheduledDepartureTime());
                if (eDateTime.getMillis() > curTime.getMillis()) {
                    break;
                }
            }

            // The next selection fills the target, because mode is set to 200 below.
            req.setStartLocation(sect.getStop(stopIdx).getLocation());
            req.setDateTime(eDateTime);
            req.setFromJourney(true);
            req.setJourneyReference((String) null);

            setMode(200);
            update = true;
        }

        return update;
    }

}
