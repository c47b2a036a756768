/*
 * Loads location data in two ways: it fills in detail or graph data for one location over HCI, and
 * it collects location lists for a set of RequestOptions. For each option, the list path picks a
 * source in a fixed order: HCI, then a configured POI or location server reached by URL, then
 * offline data through PlanKernel, and otherwise an empty list. Errors are reported through the
 * callback, and the caller gets false or an empty vector.
 */
package de.talnolor.net;

import android.content.Context;
import android.text.TextUtils;

import de.talnolor.app.AppFeatureConfig;
import de.talnolor.app.NetworkException;
import de.talnolor.app.UserSettings;
import de.talnolor.data.Location2;
import de.talnolor.data.bridge.PlanKernel;
import de.talnolor.data.connectionoptions.RequestOptions;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.net.hci.HciClient;
import de.talnolor.net.hci.HciRequestFactory;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.request.LocationRequestBuilder;
import de.talnolor.main.ResponseParser;
import de.talnolor.main.StartupException;
import de.talnolor.utils.AppUtils;

import java.text.ParseException;
import java.util.Hashtable;
import java.util.Vector;

public class JourneyLoader {

	/**
	 * Returns false for a null journey or on any failure. When HCI is disabled it returns true
	 * without sending any request.
	 */
	public static boolean loadJourney(Context context, Location2 journey, JourneyDataType type, HttpRequester requester, RequestCallback callback) {
		if (journey == null) {
			return false;
		}

		boolean success = false;

		if (AppFeatureConfig.getInstance().isHciEnabled()) {
			try {
				LocationRequestBuilder requestBuilder = HciRequestFactory.locationRequestBuilder(context);
				HCIRequest request = buildJourneyRequest(journey, requestBuilder, type);
				success = applyJourneyResult(context, request, journey, type, requester, callback, requestBuilder);
			} catch (NetworkException e) {
				// Cancellation ends the call quietly with false. Other NetworkExceptions go to
				// onError, and any other throwable is reported as CGI_FAIL. In both of those cases
				// success stays false.
				if (requester.isCancelled()) {
					return false;
				}
				if (callback != null) {
					callback.onError(e);
				}
			} catch (Throwable t) {
				if (callback != null) {
					callback.onResult(new ServiceResult(ErrorCode.CGI_FAIL, t.getMessage()));
				}
			}
		} else {
			success = true;
		}

		return success;
	}

	/**
	 * Results are appended in the order of the options. If any option throws, the results already
	 * gathered for earlier options are dropped as well and an empty vector is returned.
	 */
	public static Vector<Location2> loadJourneys(Context activity, HttpRequester requester, RequestCallback callback, RequestOptions... options) {
		Vector<Location2> vReturn = new Vector<>();

		try {
			Vector<Location2> vTemp;
			for (RequestOptions option : options) {
				// Options with no flags and no bike setting go through the plain location lookup.
				// All others go through the POI lookup.
				if (option.getFlags() == 0 && !option.getWithBikes()) {
					vTemp = loadFromServer(activity, option, requester, callback);
				} else {
					vTemp = loadPois(activity, option, requester, callback);
				}

				// a single highlighted result is resolved with a follow-up location request
				if (vTemp.size() == 1 && vTemp.elementAt(0).isHighlighted()) {
					// Works on a new RequestOptions built from option rather than changing option
					// itself, and uses the highlighted location as the origin of the follow-up
					// request.
					RequestOptions ro = new RequestOptions(option);
					ro.setOrigin(vTemp.elementAt(0));
					vTemp = loadFromServer(activity, ro, requester, callback);
				}
				vReturn.addAll(vTemp);
			}
		} catch (NetworkException e) {
			if (callback != null) {
				callback.onError(e);
			}
			vReturn = new Vector<>();
		} catch (Throwable t) {
			if (callback != null) {
				callback.onResult(new ServiceResult(ErrorCode.CGI_FAIL, t.getMessage()));
			}
			vReturn = new Vector<>();
		}

		return vReturn;
	}

	private static Vector<Location2> loadFromServer(Context context, RequestOptions requestOptions,
			HttpRequester requester, RequestCallback callback) throws StartupException {
		Vector<Location2> retVal;

		// HCI is used only when RMS offline mode is off and either the network is up or offline
		// station routing is not available. When offline routing exists and there is no network,
		// the call falls through to the offline branch.
		if (AppFeatureConfig.getInstance().isHciEnabled() && !UserSettings.getInstance().isRmsOfflineMode()
				&& (AppUtils.isNetworkAvailable(context) || !AppFeatureConfig.getInstance().isOfflineStationsRoutingAvailable())) {
			LocationRequestBuilder requestBuilder = HciRequestFactory.locationRequestBuilder(context);
			HCIRequest request = requestBuilder.buildLocMatchRequest(requestOptions, false);
			HciClient client = new HciClient(context);

			// Origins with type index 102 are sent to the server configured under
			// URL_HCI_SERVER_INDOOR instead of the default HCI server.
			if (requestOptions.getOrigin().getTypeIndex() == 102) {
				client = new HciClient(context, "URL_HCI_SERVER_INDOOR");
			}

			retVal = requestBuilder.getLocationConverter().convert(client.execute(requester, request, callback), false);
		} else if (AppFeatureConfig.getInstance().hasPoiServer() && !UserSettings.getInstance().isRmsOfflineMode()
				&& (AppUtils.isNetworkAvailable(context) || !AppFeatureConfig.getInstance().isOfflineStationsRoutingAvailable())) {

			// A POI server with no location server configured yields an empty list, and no request
			// is sent.
			if (!AppFeatureConfig.getInstance().hasLocationServer()) {
				retVal = new Vector<>();
			} else {
				UrlBuilder url = new UrlBuilder(AppFeatureConfig.getInstance().getStringValue("URL_LOCATION_SERVER"), AppFeatureConfig.getInstance().getStringValue("URL_LOCATION_DOCUMENT"));

				ResponseParser parser = new ResponseParser(context);

				String request = parser.buildRequest(requestOptions.getOrigin());
				// The request string is built before this cancellation check, but nothing is sent
				// once the requester is cancelled.
				if (requester.isCancelled()) {
					retVal = new Vector<>();
				} else {
					Hashtable<String, String> param = new Hashtable<>();
					param.put("Content-Type", "application/xml");

					// The XML request built from the origin is appended as the query string after
					// the language-resolved URL.
					retVal = parser.parseResponse(requester.send(UrlBuilder.resolveLanguage(context, url.build()) + "?" + request, param), false);

					// A parser error becomes a StartupException. The exception leaves this method,
					// and loadJourneys reports it and empties its whole result.
					if (parser.getErrorCode() != null) {
						throw new StartupException(parser.getErrorCode(), parser.getErrorText());
					}

				}
			}
		} else if (AppFeatureConfig.getInstance().usesOfflineData()) {
			retVal = PlanKernel.findNearby(requestOptions.getOrigin());
		} else {
			retVal = new Vector<>();
		}

		return retVal;
	}

	private static Vector<Location2> loadPois(Context context, RequestOptions requestOptions, HttpRequester requester, RequestCallback callback) throws StartupException {
		Vector<Location2> retVal;

		// Uses the same source order as loadFromServer, but the offline test here is
		// usesOfflineData, not offline station routing.
		if (AppFeatureConfig.getInstance().isHciEnabled() && !UserSettings.getInstance().isRmsOfflineMode()
				&& (AppUtils.isNetworkAvailable(context) || !AppFeatureConfig.getInstance().usesOfflineData())) {
			LocationRequestBuilder requestBuilder = HciRequestFactory.locationRequestBuilder(context);
			HCIRequest request;
			// With bikes, the request covers the rectangle given by the options. Without bikes, it
			// is a ring search around the origin.
			if (requestOptions.getWithBikes()) {
				request = requestBuilder.buildGeoRectRequest(requestOptions);
			} else {
				request = requestBuilder.buildGeoRingRequest(requestOptions);
			}
			HciClient client = new HciClient(context);
			retVal = requestBuilder.getLocationConverter().convert(client.execute(requester, request, callback), requestOptions.getDirectOnly());

		} else if (AppFeatureConfig.getInstance().hasPoiServer() && !UserSettings.getInstance().isRmsOfflineMode()
				&& (AppUtils.isNetworkAvailable(context) || !AppFeatureConfig.getInstance().usesOfflineData())) {
			AppFeatureConfig api = AppFeatureConfig.getInstance();

			UrlBuilder url = new UrlBuilder(api.getStringValue("URL_" + "POI" + "_SERVER"), api.getStringValue("URL_" + "POI" + "_DOCUMENT"));

			url.addDefaults(context);
			ResponseParser parser = new ResponseParser(context);

			// Reads the numbered pairs URL_POI_KEY_0/URL_POI_VAL_0, then _1 and so on, and stops
			// at the first missing index. Configured keys 0, 1 and 3 therefore add only 0 and 1.
			int i = 0;
			while (api.hasKey("URL_POI_KEY_" + i)) {
				url.addParam(api.getStringValue("URL_POI_KEY_" + i), api.getStringValue("URL_POI_VAL_" + i));
				i++;
			}

			// Asks for 30 results by default. A nonzero change count also sends that count as the
			// stop class and adds the number parameter again with value 1.
			url.addParam(api.getStringValue(("URL_" + "POI" + "_NUMBER")), "30");

			if (requestOptions.getChangeCount() != 0) {
				url.addParam(api.getStringValue(("URL_" + "POI" + "_STOPCLASS")), requestOptions.getChangeCount() + "");
				url.addParam(api.getStringValue(("URL_" + "POI" + "_NUMBER")), "1");
			}

			if (requestOptions.getOrigin() != null && requestOptions.getOrigin().getAreaName() != null) {
				url.addParam(api.getStringValue("URL_" + "POI" + "_ATTR"), requestOptions.getOrigin().getAreaName());
			}

			// The option flags are always sent as the location parameter.
			url.addParam(api.getStringValue(("URL_" + "POI" + "_LOC")), requestOptions.getFlags() + "");

			// The bounding box is used only when bikes are requested and URL_POI_MINX is
			// configured. Departure supplies the minimum and arrival the maximum E6 coordinates.
			// Otherwise the origin's X and Y coordinates are sent.
			if (requestOptions.getWithBikes() && api.hasKey("URL_" + "POI" + "_MINX")) {
				url.addParam(api.getStringValue(("URL_" + "POI" + "_MINX")), requestOptions.getDeparture().getLongitudeE6() + "");
				url.addParam(api.getStringValue(("URL_" + "POI" + "_MAXX")), requestOptions.getArrival().getLongitudeE6() + "");
				url.addParam(api.getStringValue(("URL_" + "POI" + "_MINY")), requestOptions.getDeparture().getLatitudeE6() + "");
				url.addParam(api.getStringValue(("URL_" + "POI" + "_MAXY")), requestOptions.getArrival().getLatitudeE6() + "");
			} else {
				url.addParam(api.getStringValue(("URL_" + "POI" + "_X")), requestOptions.getOrigin().getXCoord() + "");
				url.addParam(api.getStringValue(("URL_" + "POI" + "_Y")), requestOptions.getOrigin().getYCoord() + "");
			}

			if (requestOptions.getProductFilters() != null && !requestOptions.getProductFilters().isEmpty()) {
				// Filters are joined with a pipe, so the filters A and B are sent as "A|B".
				String bcString = TextUtils.join("|", requestOptions.getProductFilters());
				url.addParam(api.getStringValue(("URL_" + "POI" + "_TYPE")), bcString);
			}

			if (requester.isCancelled()) {
				retVal = new Vector<>();
			} else {
				retVal = parser.parseResponse(requester.send(UrlBuilder.resolveLanguage(context, url.build())), requestOptions.getDirectOnly());

				if (parser.getErrorCode() != null) {
					throw new StartupException(parser.getErrorCode(), parser.getErrorText());
				}
			}
		} else if (AppFeatureConfig.getInstance().usesOfflineData()) {
			// In offline mode, bike requests search between departure and arrival. Other requests
			// search near the origin.
			if (requestOptions.getWithBikes()) {
				retVal = PlanKernel.findBetween(requestOptions.getDeparture(), requestOptions.getArrival());
			} else {
				retVal = PlanKernel.findNearby(requestOptions.getOrigin());
			}
		} else {
			retVal = new Vector<>();
		}

		return retVal;
	}

	private static HCIRequest buildJourneyRequest(Location2 journey, LocationRequestBuilder requestBuilder, JourneyDataType type) {
		HCIRequest request = null;

		// Only DETAIL and GRAPH build a request. Any other type leaves it null.
		switch (type) {
			case DETAIL:
				request = requestBuilder.buildLocDetailsRequest(journey);
				break;
			case GRAPH:
				request = requestBuilder.buildLocGraphRequest(journey);
				break;
		}

		return request;
	}

	/**
	 * DETAIL writes the response into the journey itself. GRAPH converts the response and attaches
	 * it with setProvider. A GRAPH parse error is swallowed and still counts as success.
	 */
	private static boolean applyJourneyResult(Context context, HCIRequest request, Location2 journey, JourneyDataType type, HttpRequester requester, RequestCallback callback,
	                                          LocationRequestBuilder requestBuilder) {
		boolean success = true;
		switch (type) {
			case DETAIL:
				// The converter fills the journey in place, and its return value is not used.
				requestBuilder.getLocationConverter().convert(new HciClient(context).execute(requester, request, callback), journey);
				break;
			case GRAPH:
				try {
					journey.setProvider(requestBuilder.getLocationConverter().convert(new HciClient(context).execute(requester, request, callback)));
				} catch (ParseException ignored) {
				}
				break;
			// Other types report failure without executing the null request built for them.
			default:
				success = false;
		}
		return success;
	}

}
