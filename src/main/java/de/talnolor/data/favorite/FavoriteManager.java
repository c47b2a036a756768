package de.talnolor.data.favorite;

import de.talnolor.app.AppFeatureConfig;
import de.talnolor.cache.ActiveConnectionCache;
import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.tracking.TrackingManager;

import java.util.LinkedList;
import java.util.List;

/**
 * Accessor for the various favorite lists of the app: journeys, stations,
 * map locations and stored trips.
 */
public class FavoriteManager {

    /**
     * All lists and storages are created on first access. Both map lists share one storage, and
     * the route and station lists share another.
     */
    private static FavoriteList mapAll = null;
    private static FavoriteList mapHistory = null;
    private static FavoriteList routeList = null;
    private static FavoriteList stationList = null;
    private static FavoriteList localList = null;

    private static FavoriteStorage routeStorage = null;
    private static FavoriteStorage mapStorage = null;
    private static FavoriteStorage localStorage = null;

    private static List<Refreshable> listeners = new LinkedList<>();

    private static FavoriteStorage getRouteStorage() {
        if (routeStorage == null) {
            routeStorage = new FavoriteStore();
        }
        return routeStorage;
    }

    private static FavoriteStorage getMapStorage() {
        if (mapStorage == null) {
            mapStorage = new MapFavoriteStorage();
        }
        return mapStorage;
    }

    private static FavoriteStorage getLocalStorage() {
        if (localStorage == null) {
            localStorage = new FavoriteConnectionStore();
        }
        return localStorage;
    }

    /**
     * Return a list of all map entries, both active and inactive
     *
     * @return the list of saved entries
     */
    public static FavoriteList getMapAll() {
        if (mapAll == null) {
            mapAll = new FavoriteList(getMapStorage());
            // A setting of -1 means no limit, because FavoriteList only enforces limits above
            // zero.
            mapAll.setMaxFavorites(AppFeatureConfig.getInstance().getInt("MAX_FAV", -1));
            mapAll.setMaxHistory(AppFeatureConfig.getInstance().getInt("MAX_HISTORY", -1));
        }
        return mapAll;
    }

    /**
     * Return the list of map entries accepted by {@link HistoryFilter}.
     * See {@link AppFeatureConfig} for the limit parameters.
     *
     * @return the list of filtered map entries
     */
    public static FavoriteList getMapHistory() {
        if (mapHistory == null) {
            mapHistory = new FavoriteList(getMapStorage(), new HistoryFilter());
            mapHistory.setMaxFavorites(AppFeatureConfig.getInstance().getInt("MAX_FAV", -1));
            mapHistory.setMaxHistory(AppFeatureConfig.getInstance().getInt("MAX_HISTORY", -1));
        }
        return mapHistory;
    }

    /**
     * Return a list of station favorites
     *
     * @return a list of (active and inactive) station favorites
     */
    public static FavoriteList getStationList() {
        if (stationList == null) {
            stationList = new FavoriteList(getRouteStorage(), new StationFavoriteFilter());
            stationList.setMaxFavorites(AppFeatureConfig.getInstance().getInt("MAX_FAV", -1));
            stationList.setMaxHistory(AppFeatureConfig.getInstance().getInt("MAX_HISTORY", -1));
        }
        return stationList;
    }

    /**
     * Return a list of (active and inactive) journey favorites
     *
     * @return a list of journey favorites
     */
    public static FavoriteList getRouteList() {
        if (routeList == null) {
            routeList = new FavoriteList(getRouteStorage(), new RouteFavoriteFilter());
            routeList.setMaxFavorites(AppFeatureConfig.getInstance().getInt("MAX_FAV", -1));
            routeList.setMaxHistory(AppFeatureConfig.getInstance().getInt("MAX_HISTORY", -1));
        }
        return routeList;
    }

    /**
     * Return the list of stored trips
     *
     * @return the list of stored connections
     */
    public static FavoriteList getLocalList() {
        if (localList == null) {
            // Stored trips have no filter and no size limits.
            localList = new FavoriteConnectionList(getLocalStorage(), null);
        }
        return localList;
    }

    private static void notifyListeners() {
        for (Refreshable l : listeners) {
            l.refresh();
        }
    }

    /**
     * Save the specified journey request into the journey history.
     *
     * @param rp the request parameters
     */
    public static void addRouteFavorite(JourneyRequest rp) {
        // Requests without origin or target, or with a VnParameter set, are not recorded at all.
        if (rp.getStartLocation() == null || rp.getTarget() == null || rp.getVnParameter() != null) {
            return;
        }
        // If a selected outbound favorite with this label exists, the entry takes that label, so
        // addItem touches the existing favorite.
        boolean outbound = hasRouteFavorite(rp, true);
        getRouteList().addItem(new RouteFavorite(rp, outbound));
        notifyListeners();
    }

    /**
     * Save the specified station request into the station history.
     *
     * @param ds the request parameters
     */
    public static void addStationFavorite(DestinationSearchParams ds) {
        getStationList().addItem(new FavoriteConnection(ds));
        notifyListeners();
    }

    /**
     * Save the specified trip into the local list of recently used trips.
     * To retrieve all saved trips, use the {@link #getLocalList()} method.
     *
     * @param conn  the connection to add
     * @param found the time when this trip was searched (may be null)
     */
    public static void addTripFavorite(Connection conn, DateTime found) {
        StoredConnection sc = new StoredConnection(conn);

        // Reuse the stored entry under the same label so its stored state is kept. Only the active flag
        // and filter time are set below.
        FavoriteItem fav = getLocalStorage().findByKey(sc.getLabel());
        if (fav instanceof StoredConnection) {
            sc = (StoredConnection) fav;
        }

        // A trip counts as active exactly when the active connection cache holds data under its
        // label.
        sc.setActive(ActiveConnectionCache.storage().get(sc.getLabel()) != null);
        sc.setFilterTime(found);
        getLocalStorage().put(sc);
        // The storage was written directly, not through the list, so the list reloads only if the
        // storage reports a change.
        getLocalList().refreshIfExpired();
        notifyListeners();
    }

    /**
     * Removes the specified trip from the local list of recently used trips.
     * To add a trip, use {@link #addTripFavorite}.
     *
     * @param conn the connection to remove
     * @see #addTripFavorite
     */
    public static void removeTripFavorite(Connection conn) {
        StoredConnection sc = new StoredConnection(conn);
        getLocalList().removeItem(sc);
        notifyListeners();
    }

    /**
     * Saves the specified station to the
     * list of stations to be shown in the map view.
     *
     * @param loc      the location to be stored
     * @param activate true to activate the item, false to keep only history
     */
    public static void setSavedFavorite(Location2 loc, boolean activate) {
        SavedFavorite entry = new SavedFavorite(loc);

        // storeItem returns false for an unknown location with activate false; then nothing was
        // written and nothing is refreshed.
        if (storeItem(getMapStorage(), entry, activate)) {
            getMapAll().refreshIfExpired();
            getMapHistory().refreshIfExpired();
            notifyListeners();
        }
    }

    /**
     * Remove the specified station from the map.
     *
     * @param loc the location to remove
     */
    public static void removeSavedFavorite(Location2 loc) {
        SavedFavorite entry = new SavedFavorite(loc);
        // Remove from both lists, since the history list keeps only entries that pass
        // HistoryFilter.
        getMapAll().removeItem(entry);
        getMapHistory().removeItem(entry);
        notifyListeners();
    }

    /**
     * Check if the specified station is in the active map favorite list.
     *
     * @param loc the station location
     * @return true if the station is in the list, false if it isn't
     */
    public static boolean isSavedFavorite(Location2 loc) {
        FavoriteItem entry = new SavedFavorite(loc);
        // The lookup goes to the storage, not the list, so it also sees entries the lists have not
        // reloaded yet.
        FavoriteItem result = getMapStorage().findByKey(entry.getLabel());
        return result != null && result.getSelected();
    }

    /**
     * Remove the specified route from the journey list and notify
     * the registered {@link Refreshable} objects.
     *
     * @param rp       the request parameters to remove
     * @param outbound the outbound flag of the route
     */
    public static void removeRouteFavorite(JourneyRequest rp, boolean outbound) {
        getRouteList().removeItem(new RouteFavorite(rp, outbound));
        notifyListeners();
    }

    /**
     * Store the specified route in the journey list.
     *
     * @param rp          the request parameters
     * @param subscribed  the outbound flag of the route
     * @param inDirection true to save the route as a selected favorite, false to store it unselected
     */
    public static void saveRouteFavorite(JourneyRequest rp, boolean subscribed, boolean inDirection) {
        // true stores the route as a selected favorite, false only updates it as an unselected
        // entry.
        if (inDirection) {
            persistRoute(rp, subscribed);
        } else {
            saveRouteInStorage(rp, subscribed);
        }
        getRouteList().refreshIfExpired();
        notifyListeners();
    }

    /**
     * Check if the specified journey is specified as a favorite.
     *
     * @param ds       the request parameters
     * @param outbound the outbound flag of the route
     * @return true if the journey is in the favorite list
     */
    public static boolean hasRouteFavorite(JourneyRequest ds, boolean outbound) {
        return hasFavorite(new RouteFavorite(ds, outbound));
    }

    /* checks the route storage for a selected favorite with the same label */
    private static boolean hasFavorite(FavoriteItem entry) {
        // Only a selected entry counts; an unselected history entry with the same label gives
        // false.
        FavoriteItem fav = getRouteStorage().findByKey(entry.getLabel());
        return fav != null && fav.getSelected();
    }

    /**
     * Check if the specified trip is stored as a favorite
     *
     * @param conn the connection to be checked
     * @return true if the trip is a favorite, false otherwise
     */
    public static boolean isTripFavorite(Connection conn) {
        return findTripFavorite(conn) != null;
    }

    /**
     * Retrieve detailed trip favorite info if available
     *
     * @param conn the connection to be checked
     * @return the time when this trip was added
     */
    public static DateTime getTripInfo(Connection conn) {
        StoredConnection result = findTripFavorite(conn);
        return result == null ? null : result.getFilterTime();
    }

    /* check if the specified connection is a favorite and return the matching trip info if possible */
    private static StoredConnection findTripFavorite(Connection conn) {
        FavoriteItem entry = new StoredConnection(conn);
        FavoriteItem result = getLocalStorage().findByKey(entry.getLabel());
        return result instanceof StoredConnection ? (StoredConnection) result : null;
    }

    /**
     * Remove the specified station from the departure and arrival list.
     *
     * @param ds the request parameters to remove
     */
    public static void removeStationFavorite(DestinationSearchParams ds) {
        getStationList().removeItem(new FavoriteConnection(ds));
        notifyListeners();
    }

    /**
     * Check if the specified station is an active favorite for the departure
     * and arrival list.
     *
     * @param ds the request parameters
     * @return true if the station is in the favorite list, false otherwise
     */
    public static boolean isStationFavorite(DestinationSearchParams ds) {
        // With this setting off, station favorites are kept as map favorites of the location;
        // otherwise they are FavoriteConnection items in the route storage.
        if (!AppFeatureConfig.getInstance().getBoolean("STBOARD_SHOW_STBOARD_FAVORITES", false)) {
            return isSavedFavorite(ds.getStartLocation());
        } else {
            return hasFavorite(new FavoriteConnection(ds));
        }
    }

    /**
     * Select or deselect (depending on the <i>activate</i> flag) the specified station
     * in the departure and arrival list.
     *
     * @param ds       the request parameters
     * @param activate true to select this station, false to deselect it
     */
    public static void setStationFavorite(DestinationSearchParams ds, boolean activate) {
        if (!AppFeatureConfig.getInstance().getBoolean("STBOARD_SHOW_STBOARD_FAVORITES", false)) {
            setSavedFavorite(ds.getStartLocation(), activate);
        } else {
            FavoriteConnection fav = new FavoriteConnection(ds);
            if (storeItem(getRouteStorage(), fav, activate)) {
                getStationList().refreshIfExpired();
            }
        }
    }

    private static void saveRouteInStorage(JourneyRequest request, boolean subscribed) {
        // With the flag set, an existing outbound entry is taken out and reused.
        // setOutbound(false) then changes its label, so the outbound key does not remain.
        RouteFavorite favorite = new RouteFavorite(request, subscribed);
        if (subscribed) {
            FavoriteItem oldfav = getRouteStorage().findByKey(favorite.getLabel());
            if (oldfav instanceof RouteFavorite) {
                getRouteStorage().removeByKey(favorite.getLabel());
                favorite = (RouteFavorite) oldfav;
            }

            favorite.setOutbound(false);
            // The unselected entry is written only if nothing is stored under the non-outbound
            // label yet.
            FavoriteItem notInDirection = getRouteStorage().findByKey(favorite.getLabel());
            if (notInDirection == null) {
                favorite.updateSelected(false, true);
                getRouteStorage().put(favorite);
            }
        } else {
            // Without the flag, storeItem only deselects an entry that already exists and never
            // adds one.
            storeItem(getRouteStorage(), favorite, false);
        }
    }

    /**
     * With the flag set, an unselected non-outbound history entry is removed and reused under the
     * outbound label, keeping its stored state.
     */
    private static void persistRoute(JourneyRequest request, boolean subscribed) {
        RouteFavorite favorite = new RouteFavorite(request, subscribed);
        if (subscribed) {
            favorite.setOutbound(false);
            FavoriteItem notInDirection = getRouteStorage().findByKey(favorite.getLabel());
            if (notInDirection instanceof RouteFavorite && !notInDirection.getSelected()) {
                getRouteStorage().removeByKey(favorite.getLabel());
                favorite = (RouteFavorite) notInDirection;
            }

            favorite.setOutbound(true);
        }
        storeItem(getRouteStorage(), favorite, true);
    }

    /* stores the item (or the existing one with the same label); unknown items are only stored when selected */
    private static boolean storeItem(FavoriteStorage storage, FavoriteItem favorite, boolean selected) {
        // Tracking events fire only on a real selection change. updateSelected with touch also
        // renews the timestamp of an item that is already selected.
        boolean added = true;
        FavoriteItem oldfav = storage.findByKey(favorite.getLabel());
        if (oldfav == null) {
            if (!selected) {
                added = false;
            }
        } else {
            favorite = oldfav;
        }
        if (added) {
            if (selected && !favorite.getSelected()) {
                TrackingManager.sendEvent("save-favorite");
            } else if (!selected && favorite.getSelected()) {
                TrackingManager.sendEvent("delete-favorite");
            }
            favorite.updateSelected(selected, true);
            storage.put(favorite);
        }
        return added;
    }

    public static void refreshAll() {
        // A forced refresh reloads every list from its storage, even if the storage reports no
        // change.
        getRouteList().refresh(true);
        getStationList().refresh(true);
        getMapAll().refresh(true);
        getMapHistory().refresh(true);
        getLocalList().refresh(true);
    }
}
