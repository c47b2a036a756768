/*
 * Extends FavoriteStore with two fixed persistent stores and keeps extra data beside each base
 * entry: a download URL with its ready time, and raw relation bytes. Each is stored under the
 * item's label plus a suffix. Loading wraps the base favorite into its ticket-carrying type and
 * reattaches whatever extra data is present.
 */
package de.talnolor.data.favorite;

import android.support.annotation.NonNull;

import de.talnolor.cache.KeyValueStore;
import de.talnolor.cache.PersistentKeyValueStore;
import de.talnolor.data.DateTime;
import de.talnolor.data.p2w.P2wDownload;
import de.talnolor.data.p2w.P2wResult;
import de.talnolor.data.request.SearchRequest;

public class RelationFavoriteStorage extends FavoriteStore {

    @NonNull
    @Override
    protected KeyValueStore requestStorage() {
        return PersistentKeyValueStore.getStore("relation_rp");

    }

    @NonNull
    @Override
    protected KeyValueStore dataStorage() {
        return PersistentKeyValueStore.getStore("relation_data");
    }

    @Override
    public void put(FavoriteItem favoriteItem) {
        // The base entry is written first. The extra keys are then set or cleared, so a null field
        // also removes its stored data.
        super.put(favoriteItem);
        if (favoriteItem instanceof RelationFavoriteItem) {
            RelationFavoriteItem rpFav = (RelationFavoriteItem) favoriteItem;
            String key = favoriteItem.getLabel();

            if (rpFav.getUrlInfo() != null) {
                dataStorage().put(key + "URL", rpFav.getUrlInfo().getUrl());
                // The ready time is stored as a decimal string of milliseconds; loadFavorite
                // parses it back with Long.parseLong.
                dataStorage().put(key + "READY_TIME", "" + rpFav.getUrlInfo().getTime().getMillis());
            } else {
                dataStorage().remove(key + "URL");
                dataStorage().remove(key + "READY_TIME");
            }

            if (rpFav.getRelation() != null) {
                dataStorage().putBytes(key + "RELATION", rpFav.getRelation().getData());
            } else {
                dataStorage().remove(key + "RELATION");
            }
        }


    }

    @Override
    protected FavoriteItem loadFavorite(String key) {
        FavoriteItem fav = super.loadFavorite(key);

        SearchRequest request;

        if (fav instanceof RouteFavorite) {
            fav = new RouteFavoriteWithTicket((RouteFavorite) fav);
            request = ((RouteFavoriteWithTicket) fav).getRequest();
        } else if (fav instanceof FavoriteConnection) {
            fav = new ConnectionFavoriteWithTicket((FavoriteConnection) fav);
            request = ((ConnectionFavoriteWithTicket) fav).getConnectionData();
        } else {
            // Favorites of any other kind are not returned; callers get null for them.
            return null;
        }

        RelationFavoriteItem rpFav = (RelationFavoriteItem) fav;
        KeyValueStore data = dataStorage();

        // Both keys must exist; a URL without its time is not restored.
        if (data.containsKey(key + "URL") && data.containsKey(key + "READY_TIME")) {
            String url = data.get(key + "URL");
            DateTime time = new DateTime();
            time.setMillis(Long.parseLong(data.get(key + "READY_TIME")));

            rpFav.setUrlInfo(new P2wDownload(request, url, time));
        }

        if (data.containsKey(key + "RELATION")) {
            // The relation is rebuilt against the request of the wrapped favorite.
            P2wResult p2wResult = new P2wResult(request);
            p2wResult.setData(data.getBytes(key + "RELATION"));

            rpFav.setRelation(p2wResult);
        }

        return fav;
    }
}
