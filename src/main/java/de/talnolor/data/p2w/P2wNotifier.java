/*
 * Listener that stores P2W outcomes in the favorites for the matching request and reports them to
 * the user as toasts. Callbacks arrive on the fetcher's worker thread, so favorites are updated
 * there, and each toast is wrapped in a task passed to AppUtils.runOnMainThread. A ready download
 * updates the stored URL. Loaded data updates the stored relation and announces the origin and
 * destination, or only the origin for non-journey requests. Data, start and finish events are
 * ignored.
 */
package de.talnolor.data.p2w;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.app.NetworkException;
import de.talnolor.data.favorite.RelationFavoriteList;
import de.talnolor.data.request.SearchRequest;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.utils.AppUtils;

public class P2wNotifier implements P2wListener {
    /**
     * Shared with the toast tasks in this package, which read it directly.
     */
    final Context context;

    /**
     * Creates an event translator that translates events from
     * search requests to Android messages.
     * @param context Android context
     */
    public P2wNotifier(Context context) {
        this.context = context;
    }
    
    @Override
    public void onDownloadReady(P2wDownload download) {
        // The favorite entry is updated on the worker thread before the toast is queued.
        RelationFavoriteList favorites = RelationFavoriteList.forRequest(download.getRequest());
        favorites.updateUrl(download);

        Runnable task = new ConnectionToastTask(this, download);
        AppUtils.runOnMainThread(task);
    }
    
    @Override
    public void onResultLoaded(P2wResult result) {
        SearchRequest request = result.getRequest();
        RelationFavoriteList favorites = RelationFavoriteList.forRequest(request);
        favorites.updateRelation(result);
        
        String originName = request.getStartLocation().getName();
        String message;
        
        // Journey requests name both ends. Any other request is treated as a station table and
        // names only the origin.
        if (request instanceof JourneyRequest) {
            String destName = ((JourneyRequest) request).getTarget().getName();
            message = context.getString(R.string.haf_p2w_connections_downloaded,
                    originName, destName);
        } else {
            message = context.getString(R.string.haf_p2w_stationtable_downloaded,
                    originName);
        }
        
        Runnable task = new MessageToastTask(this, message);
        AppUtils.runOnMainThread(task);
    }

    @Override
    public void onData(byte[] data) {
        // notification not required here
    }
    
    @Override
    public void onStarted() {
        // notification not required here
    }
    
    @Override
    public void onFinished() {
        // notification not required here
    }
    
    /**
     * Every ServiceResult arriving here is shown as a toast. In the tasks' flows, onResult only
     * carries failures: RESULT_INVALID, RESPONSE_EMPTY or the output of buildError.
     */
    @Override
    public void onResult(ServiceResult result) {
        Runnable task = new ErrorToastTask(this, result);
        AppUtils.runOnMainThread(task);
    }
    
    @Override
    public void onError(NetworkException notice) {
        Runnable task = new NoticeToastTask(this, notice);
        AppUtils.runOnMainThread(task);
    }
}
