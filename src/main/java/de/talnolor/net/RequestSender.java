/*
 * Sends a server info request over HCI and runs the converter on the response. Nothing happens
 * when HCI is disabled.
 */
package de.talnolor.net;

import android.content.Context;

import de.talnolor.app.AppFeatureConfig;
import de.talnolor.app.NetworkException;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.request.info.ServerInfoRequest;
import de.talnolor.net.hci.HciClient;
import de.talnolor.net.hci.HciRequestFactory;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.request.ServerInfoRequestBuilder;

public class RequestSender {

	public static void sendRequest(Context context, ServerInfoRequest request, HttpRequester requester, RequestCallback callback) {

		if (AppFeatureConfig.getInstance().isHciEnabled()) {
			ServerInfoRequestBuilder requestBuilder = HciRequestFactory.serverInfoRequestBuilder(context);

			try {
				HCIRequest hciRequest = requestBuilder.buildServerInfoRequest(request);

				HciClient client = new HciClient(context);
				HCIResult result = client.execute(requester, hciRequest, callback);

				// The converter's return value is not kept, and the method itself returns nothing.
				requestBuilder.getServerInfoConverter().convert(result);
			} catch (NetworkException ex) {
				// Failures reach the caller only through the callback: network errors go to
				// onError, and anything else is reported as UNKNOWN with its message.
				if (callback != null) {
					callback.onError(ex);
				}
			} catch (Throwable t) {
				if (callback != null) {
					callback.onResult(new ServiceResult(ErrorCode.UNKNOWN, t.getMessage()));
				}
			}
		}

	}

}
