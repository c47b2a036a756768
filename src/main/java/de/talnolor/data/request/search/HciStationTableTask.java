/*
 * Runs one online station table request. It builds the request from the parent service's
 * parameters and time, executes it through an HciClient bound to this task's connectivity,
 * converts the response into the parent's result and then signals listeners through a
 * SearchCallback. Network failures go to onError, other failures become a CGI_FAIL result, and
 * after cancellation only onFinished is called.
 */
package de.talnolor.data.request.search;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.app.AppFeatureConfig;
import de.talnolor.app.NetworkException;
import de.talnolor.data.request.ConnectivityBoundTask;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.request.HCIServiceRequestBuilder;
import de.talnolor.net.hci.HciClient;
import de.talnolor.net.hci.HciRequestFactory;

/**
 * The HCI station table search task.
 */
class HciStationTableTask extends ConnectivityBoundTask {

    final HciStationTableService parent;
    final boolean reload;

    HciStationTableTask(HciStationTableService parent, Context context, boolean reload) {
        super(context);
        this.parent = parent;
        this.reload = reload;
    }

    @Override
    public void run() {
        SearchCallback callback = new SearchCallback(parent, reload);
        HCIServiceRequestBuilder sb =
                HciRequestFactory.createRequestBuilder(parent.context);
        try {
            HCIRequest hciReq = sb.createStationTableRequest(parent.request, parent.request.getDateTime());
            // A dedicated server URL key is used when the feature config defines one; otherwise
            // the client's default server is used.
            HciClient client = AppFeatureConfig.getInstance()
                    .hasKey("URL_HCI_SERVER_STATIONTABLE") ?
                    new HciClient(parent.context, "URL_HCI_SERVER_STATIONTABLE") : new HciClient(parent.context);
            HCIResult hciRes = client.execute(connectivity,
                    hciReq, callback);
            // The result must be stored on the parent before onStarted, since SearchCallback reads
            // the owner's result there.
            parent.result = sb.getResultConverter().convertStationTable(
                    hciRes, parent.request);
        } catch (NetworkException e) {
            if (connectivity.isCanceled()) {
                // The task has been canceled already, no more action necessary
                callback.onFinished();
                return;
            }
            callback.onError(e);
            return;
        } catch (Exception e) {
            if (connectivity.isCanceled()) {
                // The task has been canceled already, no more action necessary
                callback.onFinished();
                return;
            }
            // Any other failure, for example during conversion, is reported as a CGI_FAIL result
            // with a localized message.
            callback.onResult(new ServiceResult(ErrorCode.CGI_FAIL, parent.context.getString(R.string.haf_error_linfo_msg)));
            return;
        }
        // Reached only on success; reload makes the callback report the result as more items.
        callback.onStarted();
    }
}
