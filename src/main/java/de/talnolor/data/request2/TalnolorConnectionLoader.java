/*
 * Performs an online connection search. It builds a request URL from configured server, document
 * and parameter names plus the owner's JourneyRequest, fetches binary data through connectivity,
 * and parses it into a BinaryConnectionList. The listener hears each outcome: onData with the raw
 * bytes, onFinished on cancel, onError on a network failure, and onResult with an error when
 * parsing fails. Every parameter name is read from an AppFeatureConfig key, so the URL layout
 * depends on configuration.
 */
package de.talnolor.data.request2;

import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.AppFeatureConfig;
import de.talnolor.app.NetworkException;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.binary.BinaryDataReader;
import de.talnolor.data.binary.BinaryConnectionList;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.net.UrlBuilder;

class TalnolorConnectionLoader extends SearchTask
{
	final TalnolorSearchSession owner;

	TalnolorConnectionLoader(TalnolorSearchSession owner, boolean onlyLocalData)
	{
		super(owner, onlyLocalData);
		this.owner = owner;
	}

	@Override
	protected ConnectionList performSearch(@NonNull RequestCallback listener)
	{
		ConnectionList connList = null;
		byte[] result;

		UrlBuilder httpRequest = new UrlBuilder(AppFeatureConfig.getInstance().getString("URL_TALNOLOR_SERVER", null), AppFeatureConfig.getInstance().getString("URL_TALNOLOR_DOCUMENT", null));
		httpRequest.addDefaults(owner.context);
		// Passes the request's own time; addParams substitutes the current time when that is null.
		addParams(httpRequest, owner.request, owner.request.getDateTime());

		String response = httpRequest.build();
		response = UrlBuilder.resolveLanguage(owner.context, response);

		// A cancel before the fetch skips the network, reports onFinished and returns null.
		if (connectivity.isCancelled())
			listener.onFinished();
		else
		{
			try
			{
				// onData receives the raw bytes before parsing, so it fires even when parsing
				// fails afterwards.
				result = connectivity.fetch(response);
				listener.onData(result);
			}
			catch (NetworkException e)
			{
				// A network error that follows a cancel is reported as onFinished, not onError; in
				// both cases the method returns null.
				if (connectivity.isCancelled())
					listener.onFinished();
				else
					listener.onError(e);
				return null;
			}
			try
			{
				// Any Throwable from parsing is caught: the stack trace is printed, the listener
				// gets a CGI_FAIL result, and connList stays null.
				connList = new BinaryConnectionList(owner.request, new BinaryDataReader(result), false);
			}
			catch (Throwable ex)
			{
				ex.printStackTrace();
				listener.onResult(new ServiceResult(ErrorCode.CGI_FAIL, owner.context.getString(R.string.haf_error_code_SYNC_INVALID)));
			}
		}
		return connList;
	}

	/**
	 * When the request carries a VN parameter (rek), start, target, vias, products, time
	 * direction, bicycle, fast flag, time and date are left out. The rek parameter and the
	 * URL_TALNOLOR_REK_KEY_n pairs are sent in their place.
	 */
	private void addParams(UrlBuilder httpRequest, JourneyRequest request, DateTime dateTime)
	{
		Location2 start = request.getStartLocation();
		Location2 end = request.getTarget();
		String prodMask = request.getProductsField();
		String rek = request.getVnParameter();

		// Route fields are sent only for a normal search; a request with a VN parameter is
		// identified by that parameter instead.
		if (rek == null)
		{
			httpRequest.addParam(AppFeatureConfig.getInstance().getString("URL_TALNOLOR_KEY_BHF_START", null), start.getCoordString());
			httpRequest.addParam(AppFeatureConfig.getInstance().getString("URL_TALNOLOR_KEY_BHF_ZIEL", null), end.getCoordString());
			// Via slots run from 0 up to getPlatformId(). Empty slots are skipped but keep their
			// number, so a via in slot 1 alone is sent under the VIA key with suffix 2.
			for (int i = 0; i < AppFeatureConfig.getInstance().getPlatformId(); i++)
			{
				Location2 viaLoc = request.getViaLocation(i);
				if (viaLoc != null)
				{
					String talnolorKey = AppFeatureConfig.getInstance().getString("URL_TALNOLOR_KEY_BHF_VIA", null) + (i + 1);
					httpRequest.addParam(talnolorKey, viaLoc.getCoordString());
				}
			}

			// An empty product mask is treated like null and is not sent.
			if ((prodMask != null) && (!prodMask.equals("")))
			{
				httpRequest.addParam(AppFeatureConfig.getInstance().getString("URL_TALNOLOR_KEY_PROD", null), prodMask);
			}

			// The time selection key gets the configured departure value or the configured arrival
			// value, depending on the request's direction.
			if (request.isDeparture())
				httpRequest.addParam(AppFeatureConfig.getInstance().getString("URL_TALNOLOR_KEY_TIMESEL", null), AppFeatureConfig.getInstance().getString("URL_TALNOLOR_VAL_AB", null));
			else
				httpRequest.addParam(AppFeatureConfig.getInstance().getString("URL_TALNOLOR_KEY_TIMESEL", null), AppFeatureConfig.getInstance().getString("URL_TALNOLOR_VAL_AN", null));

			if (request.isBikeAllowed())
				httpRequest.addParam(AppFeatureConfig.getInstance().getString("URL_TALNOLOR_KEY_BICYCLE", null), AppFeatureConfig.getInstance().getString("URL_TALNOLOR_VAL_BICYCLE", null));

			// The FAST key is sent only when it is configured: 1 for a cheap connection request, 0
			// otherwise.
			if (AppFeatureConfig.getInstance().hasKey("URL_TALNOLOR_KEY_FAST"))
			{
				if (request.isCheapConnection())
					httpRequest.addParam(AppFeatureConfig.getInstance().getString("URL_TALNOLOR_KEY_FAST", null), "1");
				else
					httpRequest.addParam(AppFeatureConfig.getInstance().getString("URL_TALNOLOR_KEY_FAST", null), "0");
			}
		}

		// From here on, parameters are added whether or not rek is set.
		if (request.isSotRequest())
			httpRequest.addParam(AppFeatureConfig.getInstance().getString("URL_TALNOLOR_KEY_SOT", null), AppFeatureConfig.getInstance().getString("URL_TALNOLOR_VAL_SOT", null));

		// UNSHARP and BAIM are sent only when their keys are configured; UNSHARP is sent as 1 or
		// 0, BAIM as the request's value in text.
		if (AppFeatureConfig.getInstance().hasKey("URL_TALNOLOR_KEY_UNSHARP"))
		{
			httpRequest.addParam(AppFeatureConfig.getInstance().getString("URL_TALNOLOR_KEY_UNSHARP", null), request.isUnsharpSearch() ? "1" : "0");
		}

		if (AppFeatureConfig.getInstance().hasKey("URL_TALNOLOR_KEY_BAIM"))
		{
			httpRequest.addParam(AppFeatureConfig.getInstance().getString("URL_TALNOLOR_KEY_BAIM", null), request.getBaim() + "");
		}

		if (rek == null)
		{

			// if no dateTime was given, use the current time
			if (dateTime == null)
				dateTime = new DateTime();

			// Formats hhmm as HH:MM, padding each part to two digits and taking hours modulo 24:
			// 930 gives 09:30 and 2415 gives 00:15.
			int hhmm = dateTime.getHhmm();

			StringBuilder zeiten = new StringBuilder();

			if ((hhmm / 100) % 24 < 10)
			{
				zeiten.append("0");
			}
			zeiten.append((hhmm / 100) % 24);
			zeiten.append(":");
			if (hhmm % 100 < 10)
			{
				zeiten.append("0");
			}
			zeiten.append(hhmm % 100);
			httpRequest.addParam(AppFeatureConfig.getInstance().getString("URL_TALNOLOR_KEY_TIME", null), zeiten.toString());

			// date
			httpRequest.addParam(AppFeatureConfig.getInstance().getString("URL_TALNOLOR_KEY_DATE", null), dateTime.formatLocalDate());
		}

		if (rek != null)
		{
			httpRequest.addParam(AppFeatureConfig.getInstance().getString("URL_TALNOLOR_KEY_REK", null), rek);
			int i = 0;
			// Extra rek pairs come from numbered keys starting at 0. The loop stops at the first
			// missing index, so any pairs after a gap are ignored.
			while (AppFeatureConfig.getInstance().hasKey("URL_TALNOLOR_REK_KEY_" + i))
			{
				httpRequest.addParam(AppFeatureConfig.getInstance().getString("URL_TALNOLOR_REK_KEY_" + i, null), AppFeatureConfig.getInstance().getString("URL_TALNOLOR_REK_VAL_" + i, null));
				i++;
			}
		}

		int i = 0;
		// Fixed extra parameters come from matching KEY_i and VAL_i entries, numbered from 0 and
		// ended by the first missing key.
		while (AppFeatureConfig.getInstance().hasKey("URL_TALNOLOR_KEY_" + i))
		{
			httpRequest.addParam(AppFeatureConfig.getInstance().getString("URL_TALNOLOR_KEY_" + i, null), AppFeatureConfig.getInstance().getString("URL_TALNOLOR_VAL_" + i, null));
			i++;
		}

		i = 0;

		// Variant pairs use the same numbering with the variant name inside the key; for variant X
		// the first key read is URL_TALNOLOR_X_KEY_0.
		while (request.getRequestVariant() != null && AppFeatureConfig.getInstance().hasKey("URL_TALNOLOR_" + request.getRequestVariant() + "_KEY_" + i))
		{
			httpRequest.addParam(AppFeatureConfig.getInstance().getString("URL_TALNOLOR_" + request.getRequestVariant() + "_KEY_" + i, null), AppFeatureConfig.getInstance().getString("URL_TALNOLOR_" + request.getRequestVariant() + "_VAL_" + i, null));
			i++;
		}

		// A search that is not partial sends 0 under both the PRDEP and the PRDEST keys.
		if (!request.isPartialSearch())
		{
			httpRequest.addParam(AppFeatureConfig.getInstance().getString("URL_TALNOLOR_PRDEP", null), "0");
			httpRequest.addParam(AppFeatureConfig.getInstance().getString("URL_TALNOLOR_PRDEST", null), "0");
		}

		// The CARTOTAL key is sent, with 0, only when transfers are not allowed.
		if (!request.isAllowTransfer())
			httpRequest.addParam(AppFeatureConfig.getInstance().getString("URL_TALNOLOR_CARTOTAL", null), "0");

		// add talnolor attribute parameters
		if (request.hasTalnolorAttrInc())
		{
			httpRequest.addParam("existTalnolorAttrInc", "yes");
			httpRequest.addParam("REQ0HafasAttrInc", "HS:__:fR");
		}

		// nur direkte
		if (request.isDirectConnection() && AppFeatureConfig.getInstance().hasKey("URL_TALNOLOR_KEY_NRCH"))
			httpRequest.addParam(AppFeatureConfig.getInstance().getString("URL_TALNOLOR_KEY_NRCH", null), "0");

		// The minimum change time is sent only when it is positive and its key is configured; 0 or
		// less sends nothing.
		if (request.getMinChangeTime() > 0 && AppFeatureConfig.getInstance().hasKey("URL_TALNOLOR_KEY_CHTIME"))
			httpRequest.addParam(AppFeatureConfig.getInstance().getString("URL_TALNOLOR_KEY_CHTIME", null), request.getMinChangeTime() + "");

		// null means no search profile. The context is a list of $-terminated fields: the profile,
		// the car mode, the maximum car path and the request variant. It uses request.getDateTime(),
		// not the defaulted dateTime, so that value must be non-null. Example: F=00d09:30:00$.
		if (request.getSearchGisProfile() != null)
		{
			String ctx = "O=5$A=12$B=" + request.getSearchGisProfile() + "$";
			ctx += "C=" + request.getCarMode() + "$";
			ctx += "D=" + request.getCarMaxCarPath() + "$";
			ctx += "E=" + request.getRequestVariant() + "$";
			int hhmm = request.getDateTime().getHhmm();

			StringBuilder zeiten = new StringBuilder();

			if ((hhmm / 100) % 24 < 10)
			{
				zeiten.append("0");
			}
			zeiten.append((hhmm / 100) % 24);
			zeiten.append(":");
			if (hhmm % 100 < 10)
			{
				zeiten.append("0");
			}
			zeiten.append(hhmm % 100);

			// The time is wrapped as 00d, then HH:MM, then :00, in the same padded form as the
			// time parameter above.
			ctx += "F=00d" + zeiten.toString() + ":00$";
			ctx += "G=" + request.getDateTime().formatLocalDate() + "$";
			httpRequest.addParam(AppFeatureConfig.getInstance().getString("URL_TALNOLOR_KEY_CTX", null), ctx);
		}

		// Always added, after every other parameter.
		httpRequest.addParam("start", "1");
	}

}
