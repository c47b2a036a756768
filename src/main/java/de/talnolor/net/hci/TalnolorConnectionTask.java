/*
 * A JourneyRequest is built from the connection's departure, arrival and date, and the
 * connection's reconstruction key is added to it. The request is then sent as a reconstruction
 * request that asks for pass lists and polylines. The section at sectionIndex in the first
 * returned connection is turned into a map by GisRouteParser. That is its journey polyline when it
 * has a journey, otherwise its GIS route. Each failure is stored in the inherited error field. On
 * success, the callback runs on the background thread before the listener hears notifyUpdate.
 */
package de.talnolor.net.hci;

import android.content.Context;

import de.talnolor.app.NetworkException;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionCallback;
import de.talnolor.data.ConnectionMap;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.hci.convert.GisRouteParser;
import de.talnolor.hci.model.HCIConSection;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_Reconstruction;
import de.talnolor.hci.request.ReconstructionRequestBuilder;
import de.talnolor.net.RequesterFactory;

/**
 * Loads the route of one section of a connection: the connection is rebuilt from its
 * reconstruction key with polylines, and the section's line (a ride's journey or a walk's path)
 * goes to the callback as its map. The listener hears notifyUpdate, or notifyDetailChange with
 * the error.
 */
public class TalnolorConnectionTask extends HciJourneyTask {

    private final Connection connection;
    /**
     * Counted in the section list of the first connection the server returns.
     */
    private final int sectionIndex;
    private final ConnectionCallback callback;
    private final ConnectionUpdateListener listener;

    public TalnolorConnectionTask(Context context, Connection connection, int sectionIndex, ConnectionCallback callback,
            ConnectionUpdateListener listener) {
        super(context);
        this.connection = connection;
        this.sectionIndex = sectionIndex;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        JourneyRequest request = new JourneyRequest(connection.getDeparture().getLocation(),
                connection.getArrival().getLocation(), connection.getDate());
        // The builder below turns this keyed request into a reconstruction request.
        request.setVnParameters(connection.getReconstructionKey(), false);
        ReconstructionRequestBuilder builder = HciRequestFactory.reconstructionRequestBuilder(context);
        HCIResult result;
        try {
            // A transport failure becomes NO_RESPONSE, carrying the requester's error message.
            result = new HciClient(context).execute(RequesterFactory.create(context), builder.buildReconstructionRequest(request), null);
        } catch (NetworkException e) {
            error = new ServiceResult(ErrorCode.NO_RESPONSE, e.getErrorMessage());
            return false;
        }
        // Only the first frame is read. An empty frame list counts as a failed reconstruction.
        HCIServiceResultFrame frame = result.getSvcResL().isEmpty() ? null : result.getSvcResL().get(0);
        // An error code, or a result of another type, both give SOT_RECONSTRUCTION_FAILED, with
        // the server's text whenever a frame exists.
        if (frame == null || frame.getErr() != HCIServiceError.OK || !(frame.getRes() instanceof HCIServiceResult_Reconstruction)) {
            error = new ServiceResult(ErrorCode.SOT_RECONSTRUCTION_FAILED, null, frame == null ? null : frame.getErrTxt());
            return false;
        }
        HCIServiceResult_Reconstruction rebuilt = (HCIServiceResult_Reconstruction) frame.getRes();
        // For example, a first connection with three sections and sectionIndex 3 gives
        // RESPONSE_EMPTY, as does an answer with no connections.
        if (rebuilt.getOutConL().isEmpty() || sectionIndex >= rebuilt.getOutConL().get(0).getSecL().size()) {
            error = new ServiceResult(ErrorCode.RESPONSE_EMPTY, null);
            return false;
        }
        HCIConSection section = rebuilt.getOutConL().get(0).getSecL().get(sectionIndex);
        GisRouteParser parser = new GisRouteParser();
        // A section with a journey is drawn from that journey's polyline. Otherwise its GIS route
        // is used. Both are read against the answer's shared common data.
        ConnectionMap map = section.getJny() != null ? parser.parseJourneyPolyline(rebuilt.getCommon(), section.getJny())
                : parser.parseGisRoute(rebuilt.getCommon(), section.getGis());
        // A null map from the parser means the section had no line to draw.
        if (map == null) {
            error = new ServiceResult(ErrorCode.RESPONSE_EMPTY, null);
            return false;
        }
        // Runs on the background thread, before onPostExecute notifies the listener.
        callback.onConnectionMap(map);
        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (listener == null) {
            return;
        }
        if (success) {
            listener.notifyUpdate();
        } else {
            // error holds the cause from whichever failure path returned false above.
            listener.notifyDetailChange(error);
        }
    }
}
