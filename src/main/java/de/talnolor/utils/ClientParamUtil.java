/*
 * Helpers that read the VH parameter from a URI query and add client-identifying parameters to a
 * URL builder.
 */
package de.talnolor.utils;

import android.content.Context;
import android.net.Uri;

import de.talnolor.app.AppFeatureConfig;
import de.talnolor.net.UrlBuilder;

public class ClientParamUtil {
	/**
	 * Extracts the "VH" parameter from the query of the given URI.
	 *
	 * @return the "VH" parameter or null
	 */
	public static String extractVhParam(Uri uri) {
		String[] query = TextCodec.split(uri.getEncodedQuery(), "&");
		String vhParam = null;

		for(int i = 0; i < query.length; i++) {
			// A later VH= entry overwrites an earlier one, so the last one wins. The 3-character
			// prefix is cut off before the value is URL-decoded.
			if(query[i].startsWith("VH=")) vhParam = UrlBuilder.urlDecode(query[i].substring(3));
		}

		// Any plus signs in the decoded value become spaces; with no VH entry the result is null.
		return (vhParam != null ? vhParam.replaceAll("\\+", " ") : vhParam);
	}

	public static void addClientParams(Context context, UrlBuilder urlBuilder) {
		String clientDevice = System.getProperty("microedition.platform");
		// Client parameters are added only when the microedition.platform system property is set;
		// otherwise the builder is left unchanged.
		if(clientDevice != null) {
			urlBuilder.addParam("htype", System.getProperty("microedition.platform"));
			if(AppFeatureConfig.getInstance().hasKey("CLIENTLAYOUT"))
				urlBuilder.addParam("clientLayout", AppFeatureConfig.getInstance().getStringValue("CLIENTLAYOUT"));
			urlBuilder.addParam("clientType", "ANDROID");
			urlBuilder.addParam("clientDevice", System.getProperty("microedition.platform"));
			urlBuilder.addParam("clientSystem", "Android" + AppUtils.getSdkVersion());
		}
	}
	
	
}
