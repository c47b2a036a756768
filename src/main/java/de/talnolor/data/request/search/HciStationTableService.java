package de.talnolor.data.request.search;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.data.request.CancellableRunnable;

/**
 * An HCI station table search service. This is only the launcher which passes an
 * {@link HciStationTableTask} to the framework.
 */
public class HciStationTableService extends ConnectivityCheckedService {

    public HciStationTableService(Context context, DestinationSearchParams request) {
        super(context, request);
    }

    @NonNull
    @Override
    protected CancellableRunnable createJob(boolean isMore) {
        // The task's reload flag is isMore, so SearchCallback reports a load-more result through
        // onItemRemoved.
        return new HciStationTableTask(this, context, isMore);
    }
}
