/*
 * Loads locations or POIs as a vector of Location2 from offline data, a location server or a POI
 * server. fetchPois picks the source, then resolves a single highlighted hit once more through the
 * location server. Cancellation on the shared HttpRequester is checked around requests and yields
 * null. A parser error code becomes a StartupException.
 */
package de.talnolor.net.poi;

import android.content.Context;

import de.talnolor.app.AppFeatureConfig;
import de.talnolor.data.Location2;
import de.talnolor.data.bridge.PlanKernel;
import de.talnolor.main.ResponseParser;
import de.talnolor.main.StartupException;
import de.talnolor.net.HttpRequester;
import de.talnolor.net.UrlBuilder;
import de.talnolor.utils.AppUtils;

import java.util.Hashtable;
import java.util.Vector;

public class PoiLoader {

    /**
     * Erfragt Locations oder POIs
     *
     * @param context         Context
     * @param client          fuer die Anfrage
     * @param locToRequest    das entsprechende Location-Objekt mit x und y
     * @param type            Typ der Anfrage; bei 0 ohne importOnly wird der Location-Server gefragt
     * @param attribute       POI-Typ, leer fuer keinen
     * @param locationSearch  Haltestellenklasse, 0 fuer keine
     * @param locationSearch2 wird an den Parser weitergereicht
     * @param importOnly      Suche in Rechteck
     * @param minx,maxx       Suche in Rechteck
     * @param miny,maxy       Suche in Rechteck
     */
    public static Vector<Location2> fetchPois(Context context, HttpRequester client, Location2 locToRequest, int type,
                                              String attribute, int locationSearch, boolean locationSearch2, boolean importOnly,
                                              int minx, int maxx, int miny, int maxy)
            throws StartupException {

        // A request that is already cancelled returns null, not an empty list.
        if (client.isCancelled()) {
            return null;
        }

        // The server is skipped when no POI server is configured, when offline routing exists and
        // the network is down, or whenever offline data is in use. Only with offline data plus
        // offline routing are results searched locally around locToRequest; every other skipped
        // case returns this empty list. Example: no POI server and no offline data yields an empty
        // vector without any request.
        Vector<Location2> list = new Vector<Location2>();
        // kein Server verfügbar?
        if (!AppFeatureConfig.getInstance().hasPoiServer() ||
                (!AppUtils.isNetworkAvailable(context) && AppFeatureConfig.getInstance().isOfflineRoutingAvailable())
                || AppFeatureConfig.getInstance().usesOfflineData()) {
            if (AppFeatureConfig.getInstance().usesOfflineData() && AppFeatureConfig.getInstance().isOfflineRoutingAvailable()) {
                list = PlanKernel.findNearby(locToRequest);
            }
            return list;
        }

        // Type 0 goes to the location server unless importOnly asks for a rectangle search.
        if (type == 0 && !importOnly) {
            list = fetchLocation(context, client, locToRequest);
        } else {
            list = requestPois(context, client, locToRequest, type, attribute, locationSearch, locationSearch2, importOnly,
                    minx, maxx, miny, maxy);
        }
        // Checked before list is read, because either request returns null when cancelled before
        // sending.
        if (client.isCancelled()) {
            return null;
        }
        // A lone highlighted hit is re-requested from the location server with that hit as the
        // query, and the result replaces the list. It is null if the client was cancelled first.
        if (list.size() == 1 && list.elementAt(0).isHighlighted()) {
            list = fetchLocation(context, client, list.elementAt(0));
        }
        return list;
    }

    private static Vector<Location2> requestPois(Context context, HttpRequester client, Location2 loc, int type,
                                                 String attribut, int locationSearch, boolean locationSearch2,
                                                 boolean importOnly, int minx, int maxx, int miny, int maxy)
            throws StartupException {

        UrlBuilder cs = new UrlBuilder(AppFeatureConfig.getInstance().getStringValue("URL_" + "POI" + "_SERVER"),
                AppFeatureConfig.getInstance().getStringValue("URL_" + "POI" + "_DOCUMENT"));
        cs.addDefaults(context);
        ResponseParser parser = new ResponseParser(context);

        // Copies configured extra pairs URL_POI_KEY_n and URL_POI_VAL_n for n = 0, 1, and so on,
        // stopping at the first missing key. Example: keys 0 and 1 set, 2 missing and 3 set adds
        // two parameters.
        int j = 0;
        while (true) {
            if (!AppFeatureConfig.getInstance().hasKey("URL_" + "POI" + "_KEY_" + j)) {
                break;
            }

            cs.addParam(AppFeatureConfig.getInstance().getStringValue("URL_" + "POI" + "_KEY_" + j),
                    AppFeatureConfig.getInstance().getStringValue("URL_" + "POI" + "_VAL_" + j));
            ++j;
        }
        // The result count is 30; a stop-class search adds the count parameter again with 1.
        cs.addParam(AppFeatureConfig.getInstance().getStringValue("URL_" + "POI" + "_NUMBER"),
                "30");

        if (locationSearch != 0) {
            cs.addParam(AppFeatureConfig.getInstance().getStringValue("URL_" + "POI" + "_STOPCLASS"),
                    "" + locationSearch);
            cs.addParam(AppFeatureConfig.getInstance().getStringValue("URL_" + "POI" + "_NUMBER"),
                    "1");
        }

        if (loc.getAreaName() != null) {
            cs.addParam(AppFeatureConfig.getInstance().getStringValue("URL_" + "POI" + "_ATTR"),
                    loc.getAreaName());
        }

        cs.addParam(AppFeatureConfig.getInstance().getStringValue("URL_" + "POI" + "_LOC"), "" + type);

        // A rectangle is sent only when importOnly is set and a MINX key is configured. Otherwise
        // the location's x and y are sent, even for importOnly.
        if (importOnly && AppFeatureConfig.getInstance().hasKey("URL_" + "POI" + "_MINX")) {
            cs.addParam(AppFeatureConfig.getInstance().getStringValue("URL_" + "POI" + "_MINX"), "" + minx);
            cs.addParam(AppFeatureConfig.getInstance().getStringValue("URL_" + "POI" + "_MAXX"), "" + maxx);
            cs.addParam(AppFeatureConfig.getInstance().getStringValue("URL_" + "POI" + "_MINY"), "" + miny);
            cs.addParam(AppFeatureConfig.getInstance().getStringValue("URL_" + "POI" + "_MAXY"), "" + maxy);
        } else {
            cs.addParam(AppFeatureConfig.getInstance().getStringValue("URL_" + "POI" + "_X"),
                    "" + loc.getXCoord());
            cs.addParam(AppFeatureConfig.getInstance().getStringValue("URL_" + "POI" + "_Y"),
                    "" + loc.getYCoord());
        }
        // attribut must be non-null; an empty string sends no POI type.
        if (!attribut.equals(""))
            cs.addParam(AppFeatureConfig.getInstance().getStringValue("URL_" + "POI" + "_TYPE"),
                    attribut);

        Vector<Location2> list = null;
        if (client.isCancelled()) {
            return null;
        }
        byte[] response = client.send(UrlBuilder.resolveLanguage(context, cs.build()));
        list = parser.parseResponse(response, locationSearch2);
        // The error code is read after parsing, so a server error becomes a StartupException
        // carrying code and text instead of a list.
        if (parser.getErrorCode() != null) {
            throw new StartupException(parser.getErrorCode(), parser.getErrorText());
        }

        return list;
    }

    /**
     * Returns an empty list when no location server is configured. Otherwise the parser turns loc
     * into request data, which is appended after "?" to the language-resolved URL and sent with an
     * XML content-type header. Returns null if cancelled before sending.
     */
    private static Vector<Location2> fetchLocation(Context context, HttpRequester client, Location2 loc)
            throws StartupException {

        Vector<Location2> list;
        if (!AppFeatureConfig.getInstance().hasLocationServer()) {
            return new Vector<Location2>();
        }

        UrlBuilder cs = new UrlBuilder(AppFeatureConfig.getInstance().getStringValue("URL_LOCATION_SERVER"),
                AppFeatureConfig.getInstance().getStringValue("URL_LOCATION_DOCUMENT"));
        ResponseParser parser = new ResponseParser(context);

        String data = parser.buildRequest(loc);

        if (client.isCancelled()) {
            return null;
        }

        Hashtable<String, String> header = new Hashtable<String, String>();
        header.put("Content-Type", "application/xml");

        list = parser.parseResponse(client.send(UrlBuilder.resolveLanguage(context, cs.build()) + "?" + data, header),
                false);

        if (parser.getErrorCode() != null) {
            throw new StartupException(parser.getErrorCode(), parser.getErrorText());
        }

        return list;
    }
}
