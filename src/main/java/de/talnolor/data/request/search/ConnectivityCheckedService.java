/*
 * Makes a search service depend on network access. createResult yields DEVICE_OFFLINE when
 * AppUtils finds no network. canRun, which load and loadMore consult first, then sends that error
 * to the listeners through a first-load SearchCallback and starts no job; otherwise the base check
 * decides.
 */
package de.talnolor.data.request.search;

import android.content.Context;

import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.utils.AppUtils;

public abstract class ConnectivityCheckedService extends SearchService {

    /**
     * Read by subclass jobs, such as the station table task, to build clients and requests.
     */
    protected Context context;

    public ConnectivityCheckedService(Context context, DestinationSearchParams request) {
        super(request);
        this.context = context;
    }

    @Override
    protected boolean canRun() {
        ServiceResult result = createResult();
        boolean canRun;
        if (result.isError()) {
            // Report the error to the listeners instead of running
            new SearchCallback(this, false).onResult(result);
            canRun = false;
        } else {
            canRun = super.canRun();
        }
        return canRun;
    }

    @Override
    public ServiceResult createResult() {
        return new ServiceResult(AppUtils.isNetworkAvailable(context) ? ErrorCode.NONE
                : ErrorCode.DEVICE_OFFLINE, null);
    }
}
