/*
 * Picks the search service for the configured search method: the online HCI service, the offline
 * one, or a HybridSearchService over both with the online service as primary. A service is built
 * only when the method may use it, and createHciService returns null when HCI is disabled.
 */
package de.talnolor.data.request.search;

import android.content.Context;

import de.talnolor.app.AppFeatureConfig;
import de.talnolor.app.SearchMethod;

public class SearchServiceFactory {

    /**
     * Create initialized SearchService object.
     */
    public static SearchService createService(Context context, DestinationSearchParams params) {
        SearchService hciStationTableService = null;
        if (AppFeatureConfig.getInstance().getSearchMethod() != SearchMethod.OFFLINE) {
            hciStationTableService = createHciService(context, params);
        }
        SearchService trainDataSourceService = null;
        if (AppFeatureConfig.getInstance().getSearchMethod() != SearchMethod.ONLINE) {
            trainDataSourceService = createOfflineService(context, params);
        }
        switch (AppFeatureConfig.getInstance().getSearchMethod()) {
            case ONLINE:
                return hciStationTableService;
            case OFFLINE:
                return trainDataSourceService;
            case HYBRID:
                return new HybridSearchService(hciStationTableService, trainDataSourceService);
        }
        // Reached only for a search method outside the three handled cases.
        return null;
    }

    public static SearchService createOfflineService(Context context, DestinationSearchParams params) {
        // Without offline routing, the service that reads a saved relation's data is used instead
        // of the native station board.
        return AppFeatureConfig.getInstance().isOfflineRoutingAvailable() ? new OfflineSearchService(params) :
                new TrainSearchService(context, params);
    }

    public static SearchService createHciService(Context context, DestinationSearchParams params) {
        return AppFeatureConfig.getInstance().isHciEnabled() ? new HciStationTableService(context, params) : null;
    }
}
