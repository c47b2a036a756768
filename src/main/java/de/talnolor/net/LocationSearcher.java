/*
 * Runs a one-field location search over HCI and returns the converted suggestions. The search runs
 * only when HCI is enabled, the app is not offline-only, and either the network is up or no
 * offline data is used. Otherwise an empty list is returned without contacting anything.
 */
package de.talnolor.net;

import android.content.Context;

import de.talnolor.app.AppFeatureConfig;
import de.talnolor.app.NetworkException;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.SearchRequest;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.net.hci.HciClient;
import de.talnolor.net.hci.HciRequestFactory;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.request.OneFieldSearchRequestBuilder;
import de.talnolor.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationSearcher {

	public static List<SearchRequest> searchLocations(Context context, String fieldsearchTerm,
	                                                  GeoPoint center, HttpRequester requester,
	                                                  RequestCallback callback) {
		// This empty list is returned unchanged when the conditions fail or when building,
		// executing or converting the request throws.
		List<SearchRequest> retVal = new ArrayList<>(0);

		if (AppFeatureConfig.getInstance().isHciEnabled() && !AppFeatureConfig.getInstance().isOfflineOnly()
				&& (AppUtils.isNetworkAvailable(context) || !AppFeatureConfig.getInstance().usesOfflineData())) {

			OneFieldSearchRequestBuilder requestBuilder = HciRequestFactory.oneFieldSearchRequestBuilder(context);

			try {
				HCIRequest request = requestBuilder.buildOneFieldSearchRequest(fieldsearchTerm, center);

				HciClient client = new HciClient(context);
				retVal = requestBuilder.getOneFieldSearchConverter().convert(client.execute(requester, request, callback));
			} catch (NetworkException e) {
				// A network failure is passed to onError and is not checked for cancellation. Any
				// other throwable is reported as UNKNOWN with its message.
				if (callback != null) {
					callback.onError(e);
				}
			} catch (Throwable t) {
				if (callback != null) {
					callback.onResult(new ServiceResult(ErrorCode.UNKNOWN, t.getMessage()));
				}
			}
		}

		return retVal;
	}

}
