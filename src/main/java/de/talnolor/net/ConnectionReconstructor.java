/*
 * Rebuilds a full Connection over HCI, either from a stored connection's reconstruction key or
 * from a given JourneyRequest. Both entry points lead to reconstructConnection, which builds the
 * request, executes it and converts the result. Failures are reported through the callback, and
 * the method then returns null. When the original connection is passed in, its transfer data is
 * copied onto the matching sections of the rebuilt one.
 */
package de.talnolor.net;

import android.content.Context;

import de.talnolor.app.AppFeatureConfig;
import de.talnolor.app.NetworkException;
import de.talnolor.data.Connection;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.net.hci.HciClient;
import de.talnolor.net.hci.HciRequestFactory;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.request.ReconstructionRequestBuilder;

public class ConnectionReconstructor {

	/**
	 * Parses the connection's own reconstruction key and passes the connection on as compareCon,
	 * so the rebuilt connection takes over its transfer data.
	 */
	public static Connection reconstructFromConnection(Context context, Connection con, HttpRequester requester,
			RequestCallback callback) {
		JourneyRequest journeyRequest = JourneyRequest.fromString(con.getReconstructionKey());
		return reconstructConnection(context, journeyRequest, con, requester, callback);
	}

	/**
	 * Passes null as compareCon, so no transfer data is copied.
	 */
	public static Connection reconstructFromTour(Context context, JourneyRequest journeyRequest, HttpRequester requester,
			RequestCallback callback) {
		return reconstructConnection(context, journeyRequest, null, requester, callback);
	}

	public static Connection reconstructConnection(Context context, JourneyRequest journeyRequest, Connection compareCon, HttpRequester requester,
			RequestCallback callback) {
		// Throws before any request is built when HCI is disabled, so callers on non-HCI setups
		// get an exception rather than a null result.
		if (!AppFeatureConfig.getInstance().isHciEnabled()) {
			throw new UnsupportedOperationException("Connection reconstruction only implemented for HCI.");
		}

		Connection con = null;
		ReconstructionRequestBuilder requestBuilder = HciRequestFactory.reconstructionRequestBuilder(context);
		try {
			HCIRequest request = requestBuilder.buildReconstructionRequest(journeyRequest);
			HCIResult result = new HciClient(context).execute(requester, request, callback);

			// A response with exactly one service result carrying a non-OK error is reported with
			// that result's error text, and conversion is skipped, so con stays null.
			if (result != null && result.getSvcResL().size() == 1 && result.getSvcResL().get(0).getErr() != HCIServiceError.OK) {
				callback.onResult(new ServiceResult(ErrorCode.UNKNOWN, null, result.getSvcResL().get(0).getErrTxt()));
			} else {
				con = requestBuilder.getReconstructionConverter().convert(result);
				if (con == null) {
					if (callback != null) {
						callback.onResult(new ServiceResult(ErrorCode.RESPONSE_EMPTY, ""));
					}
				} else if (con.getSectionCount() == 0) {
					if (callback != null) {
						callback.onResult(new ServiceResult(ErrorCode.SOT_RECONSTRUCTION_FAILED, "H890"));
					}
					// Reset so that a connection with no sections is returned as null, matching
					// the failure already reported.
					con = null;
				} else if (compareCon != null) {
					// carry the transfer data of the original journey sections over to the reconstructed ones
					for (int i = 0, j = 0; i < con.getSectionCount() && j < compareCon.getSectionCount(); i++, j++) {
						// Pairs the nth EditableConnection section of each connection and skips
						// any other sections. Example: con sections [A, W, B], where W is not
						// editable, and compareCon sections [X, Y]: X's transfers go to A, then i
						// skips W and Y's transfers go to B.
						while (i < con.getSectionCount() && !(con.getSection(i) instanceof EditableConnection)) {
							i++;
						}
						while (j < compareCon.getSectionCount() && !(compareCon.getSection(j) instanceof EditableConnection)) {
							j++;
						}

						// The skip loops can run past the end of either list, so this check keeps
						// the casts and the copy within bounds.
						if (i < con.getSectionCount() && j < compareCon.getSectionCount()) {
							((EditableConnection) con.getSection(i)).setTransfers(((EditableConnection) compareCon
									.getSection(j)).getTransfers());
						}
					}
				}
			}
		} catch (NetworkException e) {
			// A cancelled request returns null without notifying the callback.
			if (requester.isCancelled()) {
				return null;
			}
			if (callback != null) {
				callback.onError(e);
			}
			con = null;
		} catch (Throwable t) {
			// Any other failure, including conversion errors, is reported as UNKNOWN with the
			// throwable's message.
			if (callback != null) {
				callback.onResult(new ServiceResult(ErrorCode.UNKNOWN, t.getMessage()));
			}
			con = null;
		}
		return con;
	}

}
