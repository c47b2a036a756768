/*
 * Lets a favorite carry a download link and a relation result alongside its search request;
 * RelationFavoriteStorage persists both under the item's label.
 */
package de.talnolor.data.favorite;

import de.talnolor.data.p2w.P2wDownload;
import de.talnolor.data.p2w.P2wResult;
import de.talnolor.data.request.SearchRequest;

public interface RelationFavoriteItem {

    P2wDownload getUrlInfo();

    void setRelation(P2wResult relation);

    void setUrlInfo(P2wDownload url);

    P2wResult getRelation();

    /**
     * The request of the favourite's relation.
     */
    SearchRequest getRequest();

}
