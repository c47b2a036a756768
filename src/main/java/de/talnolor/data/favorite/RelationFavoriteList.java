/*
 * Keeps two lazily created singleton lists, each over its own RelationFavoriteStorage. One is
 * filtered to journey favorites with ticket and the other to station favorites with ticket, and a
 * request is routed to one of them by its type. An update resolves the favorite by label, attaches
 * the new relation or link, bumps its counter and timestamp, stores it and forces a reload.
 */
package de.talnolor.data.favorite;

import android.support.annotation.NonNull;

import de.talnolor.data.p2w.P2wDownload;
import de.talnolor.data.p2w.P2wResult;
import de.talnolor.data.request.SearchRequest;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.data.request.search.DestinationSearchParams;

public class RelationFavoriteList extends FavoriteList {

    private static RelationFavoriteList journeyInstance;
    private static RelationFavoriteList stationInstance;

    private RelationFavoriteList(FavoriteStorage favoriteStorage, FavoriteFilter favoriteFilter) {
        super(favoriteStorage, favoriteFilter);
    }

    public static RelationFavoriteList getJourneyInstance() {
        // Both instances use separate storage objects, but these open the same persistent stores
        // by fixed name.
        if (journeyInstance == null) {
            journeyInstance = new RelationFavoriteList(new RelationFavoriteStorage(), new JourneyRelationFilter());
        }

        return journeyInstance;
    }

    public static RelationFavoriteList getStationInstance() {
        if (stationInstance == null) {
            stationInstance = new RelationFavoriteList(new RelationFavoriteStorage(), new StationRelationFilter());
        }

        return stationInstance;
    }

    public static RelationFavoriteList forRequest(SearchRequest request) {
        // Any request that is not a JourneyRequest goes to the station list, matching the fallback
        // in createItem.
        if (request instanceof JourneyRequest) {
            return getJourneyInstance();
        } else {
            return getStationInstance();
        }
    }

    public void updateRelation(@NonNull P2wResult relation) {
        FavoriteItem favorite = resolve(relation.getRequest());

        if (favorite instanceof RelationFavoriteItem) {
            ((RelationFavoriteItem) favorite).setRelation(relation);
            favorite.touch();  // set updated timestamp
            storage.put(favorite);  // store updated item
            // A forced reload lets the list pick up the stored change whatever the storage's
            // staleness check reports.
            refresh(true);
        }

    }

    public void updateUrl(@NonNull P2wDownload url) {
        FavoriteItem favorite = resolve(url.getRequest());

        if (favorite instanceof RelationFavoriteItem) {
            ((RelationFavoriteItem) favorite).setUrlInfo(url);
            favorite.touch();  // set updated timestamp
            storage.put(favorite);  // store updated item
            refresh(true);
        }
    }

    @NonNull
    private FavoriteItem resolve(SearchRequest request) {
        // The fresh item mainly supplies the label. A stored relation favorite under that label is
        // preferred, so its earlier link and relation data are kept; otherwise the fresh item is
        // stored as new.
        FavoriteItem favorite = createItem(request);
        FavoriteItem oldFavorite = storage.findByKey(favorite.getLabel());

        if (oldFavorite instanceof RelationFavoriteItem) {
            favorite = oldFavorite;
        }
        return favorite;
    }

    @NonNull
    private FavoriteItem createItem(SearchRequest request) {
        if (request instanceof JourneyRequest) {
            return new RouteFavoriteWithTicket((JourneyRequest) request);
        } else {
            // Every non-journey request is cast to DestinationSearchParams, so any other request
            // type throws ClassCastException here.
            return new ConnectionFavoriteWithTicket((DestinationSearchParams) request);
        }
    }

    public RelationFavoriteItem findRelation(SearchRequest request) {
        // Searches only the loaded items, not the storage, so the result reflects the last
        // refresh; returns null when there is no match.
        int index = indexOf(createItem(request).getLabel());
        if (index >= 0) {
            FavoriteItem favoriteItem = getItem(index);
            if (favoriteItem instanceof RelationFavoriteItem) {
                return (RelationFavoriteItem) favoriteItem;
            }
        }

        return null;
    }
}
