/*
 * Chooses one data source for a set of request options and returns the locations it yields. Online
 * journey loading wins when it is enabled, the network is up and offline mode is off. Otherwise
 * the POI server is queried once per option under the same network conditions, then offline
 * routing's nearby search is run per origin. If none applies, an empty list is returned, and a
 * requester that is already cancelled gives null at once.
 */
package de.talnolor.main;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.app.AppFeatureConfig;
import de.talnolor.app.UserSettings;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.data.bridge.PlanKernel;
import de.talnolor.data.connectionoptions.RequestOptions;
import de.talnolor.net.HttpRequester;
import de.talnolor.net.JourneyLoader;
import de.talnolor.net.poi.PoiLoader;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.TextCodec;

import java.util.Vector;

/**
 * Executes Requests determining a suitable way to execute that request.
 * Decides in cascade between the JourneyLoader, the POI server and offline routing.
 */
public class RequestDispatcher {
    /**
     * Apart from the cancelled case and the journey loader path, every path returns a non-null
     * Vector, which may be empty.
     */
    public static Vector<Location2> query(@NonNull Context context, @NonNull HttpRequester requester,
                                          @NonNull RequestOptions... options) throws StartupException {
        if (requester.isCancelled()) {
            return null;
        }
        Vector<Location2> result;

        if (AppFeatureConfig.getInstance().isHciEnabled() && AppUtils.isNetworkAvailable(context) && !UserSettings.getInstance().isRmsOfflineMode()) {
            result = JourneyLoader.loadJourneys(context, requester, null, options);
        } else if (AppFeatureConfig.getInstance().hasPoiServer() && AppUtils.isNetworkAvailable(context) && !UserSettings.getInstance().isRmsOfflineMode()) {
            result = new Vector<>();

            for (RequestOptions option : options) {
                Location2 origin = option.getOrigin();
                int changeInterval = option.getFlags();
                // The option's values are joined with the two-character separator backslash-pipe.
                String strOverlays = TextCodec.join(option.getValues().toArray(new String[1]), "\\|");
                int prodMask = option.getChangeCount();
                boolean needXMLPlan = option.getDirectOnly();
                boolean blind = option.getWithBikes();
                GeoPoint coa = option.getDeparture();
                // The GeoPoint fields go to fetchPois, in E6 units, in this order: departure
                // longitude, arrival longitude, departure latitude, arrival latitude.
                int migrantMax = coa.getLongitudeE6();
                int l = coa.getLatitudeE6();
                GeoPoint currentGeoPoint = option.getArrival();
                int extentMin = currentGeoPoint.getLongitudeE6();
                int extentMax = currentGeoPoint.getLatitudeE6();
                Vector<Location2> pf = PoiLoader.fetchPois(context, requester,
                        origin, changeInterval, strOverlays, prodMask, needXMLPlan, blind, migrantMax, extentMin,
                        l, extentMax);
                // Results of all options are appended in option order, and duplicates are kept.
                result.addAll(pf);
            }
        } else if (AppFeatureConfig.getInstance().isOfflineRoutingAvailable()) {
            result = new Vector<>();

            for (RequestOptions option : options) {
                // Each option adds the nearby results around its origin. Duplicates across options
                // are kept.
                result.addAll(PlanKernel.findNearby(option.getOrigin()));
            }
        } else {
            result = new Vector<>();
        }
        return result;
    }
}
