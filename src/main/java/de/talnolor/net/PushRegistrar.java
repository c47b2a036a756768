/*
 * Manages push subscriptions: creating, deleting, reading, updating, line pushes and status. Every
 * method except updatePush first requires push flag 1 and otherwise throws CodedException -4. Each
 * call then goes either through the HCI subscription request builder and HciClient, with no
 * callback, or through PushSubscriptionApi, depending on enablesPushHci. The class keeps no state,
 * and every method is static.
 */
package de.talnolor.net;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.app.AppFeatureConfig;
import de.talnolor.app.CodedException;
import de.talnolor.data.HciSubscription;
import de.talnolor.data.ConnectionInfo;
import de.talnolor.data.SubscriptionResult;
import de.talnolor.data.TextMap;
import de.talnolor.data.json.JsonEventHistory;
import de.talnolor.data.json.JsonSubscription;
import de.talnolor.net.hci.HciClient;
import de.talnolor.net.hci.HciRequestFactory;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.request.SubscriptionRequests;
import de.talnolor.network.push.PushSubscriptionApi;

import java.util.Hashtable;
import java.util.Vector;

import org.json.JSONException;

public class PushRegistrar {
	/**
	 * The push flag is checked before the title, so a setup without push reports -4 even when the
	 * title is also empty. An empty title reports -3. Returns the identifier parsed from the
	 * backend response.
	 */
	public static String registerPush(Context context, HttpRequester requester, String gcm, String title, ConnectionInfo con) throws CodedException, JSONException {

		if (!AppFeatureConfig.getInstance().hasPushFlag(1)) {
			throw new CodedException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
		} else if (title.equals("")) {
			throw new CodedException(-3, context.getResources().getString(R.string.haf_error_push_reg_title));
		}

		String backendId;

		if (AppFeatureConfig.getInstance().enablesPushHci()) {
			SubscriptionRequests requestBuilder = HciRequestFactory.subscriptionRequestBuilder(context);

			// The HCI path casts con to HciSubscription and the other path to JsonSubscription, so the
			// wrong kind throws ClassCastException.
			HCIRequest request = requestBuilder.buildSubscriptionRequest(gcm, title, (HciSubscription) con);
			HciClient client = new HciClient(context);

			// Passes no callback to execute, so the outcome reaches the caller only through the
			// returned id or a thrown exception.
			backendId = requestBuilder.getResultMapper().parseId(client.execute(requester, request, null));
		} else {
			// On the non-HCI path, request type 3 saves a CBundle and type 2 saves a subscription.
			// Any other type throws IllegalArgumentException.
			if (con.getRequestType() == 3) {
				backendId = PushSubscriptionApi.saveCBundle(context, requester, gcm, title, (JsonSubscription) con);
			} else if (con.getRequestType() == 2) {
				backendId = PushSubscriptionApi.saveSubscription(context, requester, gcm, title, (JsonSubscription) con);
			} else {
				throw new IllegalArgumentException("Push Type not supported");
			}
		}
		return backendId;
	}

	/**
	 * Sends delete requests for the subscription named by title. On HCI it returns the parsed
	 * response text and ignores type. Otherwise type 3 deletes a CBundle and type 2 a
	 * subscription, and other types throw.
	 */
	public static String registerPushByType(Context context, HttpRequester requester, String gcm, String title, int type) throws CodedException, JSONException {

		if (!AppFeatureConfig.getInstance().hasPushFlag(1)) {
			throw new CodedException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
		}

		String backendId;

		if (AppFeatureConfig.getInstance().enablesPushHci()) {
			SubscriptionRequests requestBuilder = HciRequestFactory.subscriptionRequestBuilder(context);

			HCIRequest request = requestBuilder.buildDeleteRequest(gcm, title);
			HciClient client = new HciClient(context);

			backendId = requestBuilder.getResultMapper().parseText(client.execute(requester, request, null));
		} else {
			if (type == 3) {
				backendId = PushSubscriptionApi.deleteCBundle(context, requester, gcm, title);
			} else if (type == 2) {
				backendId = PushSubscriptionApi.deleteSubscription(context, requester, gcm, title);
			} else {
				throw new IllegalArgumentException("Push Type not supported with CMI");
			}
		}
		return backendId;
	}

	public static SubscriptionResult getPushRegistration(Context context, HttpRequester requester, String gcm, Vector<String> ids, int type) throws CodedException, JSONException {
		SubscriptionResult notification;

		if (!AppFeatureConfig.getInstance().hasPushFlag(1)) {
			throw new CodedException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
		}

		// The HCI path requests details for all given ids and ignores type.
		if (AppFeatureConfig.getInstance().enablesPushHci()) {
			SubscriptionRequests requestBuilder = HciRequestFactory.subscriptionRequestBuilder(context);

			HCIRequest request = requestBuilder.buildSubscriptionDetailsRequest(gcm, ids);
			HciClient client = new HciClient(context);

			notification = requestBuilder.getResultMapper().parseReader(client.execute(requester, request, null));
		} else {
			// Type -1 loads the subscription under an empty id. When interval push is enabled, it
			// also attaches the CBundle as parent, which needs the loaded result to be a
			// JsonEventHistory.
			if (type == -1) {
				notification = PushSubscriptionApi.showSubscription(context, requester, gcm, "");
				if (AppFeatureConfig.getInstance().enablesIntervalPush()) {
					((JsonEventHistory) notification).setParent(PushSubscriptionApi.showCBundle(context, requester, gcm, ""));
				}
			} else if (type == 2) {
				// Types 2 and 3 read only the first id, so ids must hold at least one element.
				notification = PushSubscriptionApi.showSubscription(context, requester, gcm, ids.get(0));
			} else if (type == 3) {
				notification = PushSubscriptionApi.showCBundle(context, requester, gcm, ids.get(0));
			} else {
				throw new IllegalArgumentException("Type not supported");
			}
		}

		return notification;
	}

	/**
	 * Unlike the other methods, this one skips the push flag check, and it turns any exception
	 * into a false result. The ids table is used only on the non-HCI path, and HCI sends just the
	 * new and old token.
	 */
	public static boolean updatePush(Context context, HttpRequester requester, String gcm, String oldGcm, Hashtable<String, String> ids) {
		boolean success = false;

		try {
			if (AppFeatureConfig.getInstance().enablesPushHci()) {
				SubscriptionRequests requestBuilder = HciRequestFactory.subscriptionRequestBuilder(context);

				HCIRequest request = requestBuilder.buildUserCreateRequest(gcm, oldGcm);
				HciClient client = new HciClient(context);

				success = requestBuilder.getResultMapper().parseSuccess(client.execute(requester, request, null));
			} else {
				success = PushSubscriptionApi.saveChannels(context, requester, gcm, oldGcm, ids);
			}
		} catch (Exception ignored) {
		}

		return success;
	}

	public static String registerLinePush(Context context, HttpRequester requester, String gcm, String title, String station, String params, String filters) throws CodedException, JSONException {

		if (!AppFeatureConfig.getInstance().hasPushFlag(1)) {
			throw new CodedException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
		} else if (title.equals("")) {
			throw new CodedException(-3, context.getResources().getString(R.string.haf_error_push_reg_title));
		}

		// Line pushes exist only on the non-HCI path. HCI setups throw after the flag and title
		// checks pass.
		if (AppFeatureConfig.getInstance().enablesPushHci()) {
			throw new IllegalArgumentException("Line push not possible with this hci version");
		}

		return PushSubscriptionApi.saveLinefeed(context, requester, gcm, title, station, params, filters);
	}

	public static String getPushToken(Context context, HttpRequester requester, String gcm, String title) throws CodedException, JSONException {

		if (!AppFeatureConfig.getInstance().hasPushFlag(1)) {
			throw new CodedException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
		}
		String token;

		// On HCI this sends the same delete request as registerPushByType. Otherwise it deletes
		// the linefeed, and in both cases it returns the response text.
		if (AppFeatureConfig.getInstance().enablesPushHci()) {
			SubscriptionRequests requestBuilder = HciRequestFactory.subscriptionRequestBuilder(context);

			HCIRequest request = requestBuilder.buildDeleteRequest(gcm, title);
			HciClient client = new HciClient(context);

			token = requestBuilder.getResultMapper().parseText(client.execute(requester, request, null));
		} else {
			token = PushSubscriptionApi.deleteLinefeed(context, requester, gcm, title);
		}

		return token;
	}

	public static void setPushEnabled(Context context, HttpRequester requester, String gcm, String title, boolean enable, boolean isLinePush) throws CodedException, JSONException {
		if (!AppFeatureConfig.getInstance().hasPushFlag(1)) {
			throw new CodedException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
		}

		// On HCI setups the flag is still checked, but the status change is not sent anywhere.
		if (!AppFeatureConfig.getInstance().enablesPushHci()) {
			PushSubscriptionApi.changeStatus(context, requester, gcm, title, enable, isLinePush);
		}
	}


	public static TextMap getPushStatus(Context context, HttpRequester requester, String gcm, String title) throws CodedException, JSONException {
		if (!AppFeatureConfig.getInstance().hasPushFlag(1)) {
			throw new CodedException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
		}

		// HCI setups always get null here, so callers must handle a missing status.
		if (AppFeatureConfig.getInstance().enablesPushHci()) {
			return null;
		} else {
			return PushSubscriptionApi.showLinefeed(context, requester, gcm, title);
		}
	}

}
