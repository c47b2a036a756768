/*
 * Search service for the on-device station board. Its jobs are LocalStationBoardTask instances run
 * through a lazily created queue executor, and createResult reports no error since no network is
 * needed.
 */
package de.talnolor.data.request.search;

import android.support.annotation.NonNull;

import de.talnolor.data.request.CancellableRunnable;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.QueueRequestExecutor;
import de.talnolor.data.request.RequestExecutor;
import de.talnolor.data.request.ServiceResult;

public class OfflineSearchService extends SearchService {

    public OfflineSearchService(DestinationSearchParams request) {
        super(request);
    }

    @Override
    protected RequestExecutor getExecutor() {
        // Created on first use and kept in the inherited field, so later jobs share the same
        // queue.
        if (executor == null) {
            executor = new QueueRequestExecutor();
        }
        return executor;
    }

    @NonNull
    @Override
    protected CancellableRunnable createJob(boolean isMore) {
        return new LocalStationBoardTask(this, isMore);
    }

    @Override
    public ServiceResult createResult() {
        return new ServiceResult(ErrorCode.NONE, null);
    }
}
