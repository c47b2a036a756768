package de.talnolor.indoor;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request2.CancelableRequest;
import de.talnolor.data.request2.ConnectionFormatter;
import de.talnolor.data.request2.JourneyRequest;

import java.util.ArrayList;
import java.util.List;

/*
 * Controller-class for finding routes indoors only
 */
public class IndoorRouteController {

    /**
     * Iterated on the UI thread by NotifyListenersRunnable. Replaced, not emptied, by clear(true).
     */
    List<IndoorRouteListener> listeners;

    AppContextProvider contextProvider;

    /**
     * Returns the single instance. A later call replaces the context provider, so all callbacks
     * use the latest one.
     */
    public static IndoorRouteController getInstance(@NonNull AppContextProvider contextProvider) {
        if (instance == null) {
            instance = new IndoorRouteController(contextProvider);
        } else {
            instance.contextProvider = contextProvider;
        }
        return instance;
    }

    // Controller singleton
    private static IndoorRouteController instance;

    // Settings
    private boolean barrierFree;
    /**
     * No setters exist. These stay at the values from resetOptions.
     */
    private boolean noEscalators;
    private boolean noStairs;

    // Start/Target for search
    private Location2 start;
    private Location2 via;
    private Location2 target;

    // A search task
    CancelableRequest searchTask;

    private IndoorRouteController(@NonNull AppContextProvider contextProvider) {
        this.contextProvider = contextProvider;
        this.listeners = new ArrayList<>();
        resetOptions();
    }

    /*
     * Do we have a valid start AND target for calculation?
     * @return True, if we have both, otherwise false
     */
    private boolean hasEndpoints() {
        // A search is only possible when both endpoints are present. Via is optional.
        return start != null && target != null;
    }

    /*
     * Set the starting location
     *
     * @param s Start location
     */
    public void setStart(@Nullable Location2 s) {
        // 102 is the indoor location type
        if (s != null && s.getTypeIndex() != 102) {
            // A rejected location leaves the previous start unchanged and starts no search.
            throw new IllegalArgumentException("Location must be indoor! Was " + s.getTypeName());
        } else {
            this.start = s;
        }
        // Setting start while a target is set starts a new search at once. Null clears start and
        // searches nothing.
        if (this.hasEndpoints()) {
            this.startSearch();
        }
    }

    /*
     * Set the target location
     *
     * @param t Target location
     */
    public void setTarget(@Nullable Location2 t) {
        // 102 is the indoor location type
        if (t != null && t.getTypeIndex() != 102) {
            // A rejected location leaves the previous target unchanged and starts no search.
            throw new IllegalArgumentException("Location must be indoor! Was " + t.getTypeName());
        } else {
            this.target = t;
        }
        // Setting target while a start is set starts a new search at once. Null clears target and
        // searches nothing.
        if (this.hasEndpoints()) {
            this.startSearch();
        }
    }

    /*
     * Empties the controller by resetting start, via and target.
     *
     * @param resetListeners Reset listeners as well
     */
    public void clear(boolean resetListeners) {
        // The options and searchTask are left as they are.
        this.start = null;
        this.via = null;
        this.target = null;
        if (resetListeners) {
            // Listeners registered before this call no longer receive updates.
            this.listeners = new ArrayList<>();
        }
    }

    /*
     * Build the JourneyRequest using the current setting and selected start/via/target.
     *
     * @return A JourneyRequest representing this controllers state
     */
    private JourneyRequest buildRequest() {
        // Every search departs at the current time.
        DateTime now = new DateTime();
        JourneyRequest myRequest = new JourneyRequest(start, target, now, true);
        myRequest.setIndoor(true);
        if (via != null) {
            // Only one via is supported, at index 0.
            myRequest.setViaLocation(0, via);
        }
        myRequest.setDisableEscalator(noStairs);
        myRequest.setDisableStairs(barrierFree);
        myRequest.setUseElevator(noEscalators);
        return myRequest;
    }

    /**
     * Starts a new search and cancels any earlier one, so only the latest request stays active.
     */
    private void startSearch() {
        // Callers check hasEndpoints first. This guard only fires if that order is broken.
        if (start == null || target == null) {
            throw new IllegalArgumentException("Start or target was null! Start was: " + start + "; target was: " + target);
        }
        // Cancel a running task
        if (searchTask != null) {
            searchTask.cancel();
        }

        JourneyRequest request = buildRequest();
        searchTask = ConnectionFormatter.createSearchSource(contextProvider.getContext(), request);
        // A new listener is created per request.
        searchTask.addListener(new RouteSearchListener(this));
        searchTask.search();
    }

    /*
     * Resets options to their default value
     */
    public void resetOptions() {
        barrierFree = false;
        noStairs = false;
        noEscalators = false;
    }
}
