/*
 * Combines a primary and a secondary search service behind one interface. Load, loadMore,
 * cancelAll and createResult all go to whichever service is active, starting with the primary.
 * Each sub-service gets a HybridListener, so only events from the active one reach this service's
 * listeners, and fetchResult switches between them.
 */
package de.talnolor.data.request.search;

import android.support.annotation.NonNull;

import de.talnolor.data.request.CancellableRunnable;
import de.talnolor.data.request.ServiceResult;

public class HybridSearchService extends SearchService {

    private final SearchService primary;
    private final SearchService secondary;

    SearchService activeService;

    public HybridSearchService(SearchService primary, SearchService secondary) {
        super(primary.request);
        this.primary = primary;
        this.secondary = secondary;
        activeService = primary;
        primary.addListener(new HybridListener(this, primary));
        secondary.addListener(new HybridListener(this, secondary));
    }

    public boolean isSecondaryAvailable() {
        return secondary.createResult().isNone();
    }

    public boolean isSecondaryActive() {
        return activeService == secondary;
    }

    /**
     * Checks the requested service and switches only when it reports no error and is not already
     * active, cancelling the old service first. The check result is returned either way, so an
     * error leaves the current service in place.
     */
    public ServiceResult fetchResult(boolean useGuaranteedSearchMode) {
        synchronized (this) {
            ServiceResult result = useGuaranteedSearchMode ? secondary.createResult()
                    : primary.createResult();
            if (!result.isError() && useGuaranteedSearchMode != isSecondaryActive()) {
                activeService.cancelAll();
                activeService = useGuaranteedSearchMode ? secondary : primary;
            }
            return result;
        }
    }

    @Override
    public void load() {
        activeService.load();
    }

    @Override
    public void loadMore() {
        activeService.loadMore();
    }

    @Override
    public void cancelAll() {
        activeService.cancelAll();
    }

    @NonNull
    @Override
    protected CancellableRunnable createJob(boolean more) {
        // No job is needed here, because load and loadMore go straight to the active sub-service.
        throw new UnsupportedOperationException("Search jobs must be created by sub-services.");
    }

    @Override
    public ServiceResult createResult() {
        return activeService.createResult();
    }
}
