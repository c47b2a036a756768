/*
 * Offline search service backed by the data of a saved favorite relation that matches the request.
 * The relation is looked up at construction and again by createResult while it is still missing,
 * and TrainSearchTask reads its data.
 */
package de.talnolor.data.request.search;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.data.favorite.RelationFavoriteItem;
import de.talnolor.data.favorite.RelationFavoriteList;
import de.talnolor.data.request.CancellableRunnable;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.p2w.P2wResult;

class TrainSearchService extends SearchService {

    private final Context context;
    P2wResult trainSource;

    public TrainSearchService(Context context, DestinationSearchParams request) {
        super(request);
        this.context = context;
        loadTrainSource();
    }

    private void loadTrainSource() {
        // Once found, the relation is kept; a failed lookup is retried on the next call.
        if (trainSource == null) {
            RelationFavoriteItem item = RelationFavoriteList.getStationInstance().findRelation(request);
            trainSource = item == null ? null : item.getRelation();
        }
    }

    @Override
    public ServiceResult createResult() {
        loadTrainSource();
        // Without a matching relation, the search mode is reported as impossible.
        return new ServiceResult(trainSource != null ? ErrorCode.NONE : ErrorCode.REQUEST_SEARCHMODE_IMPOSSIBLE, null);
    }

    @NonNull
    @Override
    protected CancellableRunnable createJob(boolean isMore) {
        return new TrainSearchTask(this, isMore);
    }
}
