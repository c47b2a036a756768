/*
 * Every factory method reads the client id and checksum salt from AppFeatureConfig when it is
 * called and passes them, usually with new InfoTexts, OptionFlags and MarkerInfo objects, to the
 * builder it returns. Only the trip builder is kept in a static field. All the other builders are
 * new on each call. withDetails turns on pass lists and polylines for both the trip options and
 * the reconstruction config, and turns on fares when DETAILS_TARIFF_SHOW is set. Of the Context
 * arguments, only locationRequestBuilder uses its own.
 */
package de.talnolor.net.hci;

import android.content.Context;

import de.talnolor.app.AppFeatureConfig;
import de.talnolor.hci.config.HciConfig;
import de.talnolor.hci.options.RequestOptions;
import de.talnolor.hci.request.HCIServiceRequestBuilder;
import de.talnolor.hci.request.HciParserFactory;
import de.talnolor.hci.request.HciService;
import de.talnolor.hci.request.LocationRequestBuilder;
import de.talnolor.hci.request.OneFieldSearchRequestBuilder;
import de.talnolor.hci.request.ReconstructionRequestBuilder;
import de.talnolor.hci.request.ServerInfoRequestBuilder;
import de.talnolor.hci.request.StationBoardRequestBuilder;
import de.talnolor.hci.request.SubscriptionRequests;
import de.talnolor.hci.request.TripRequestBuilder;
import de.talnolor.utils.InfoTexts;
import de.talnolor.utils.MarkerInfo;
import de.talnolor.utils.OptionFlags;

/**
 * Makes the HCI request builders for the configured client (HCI_CLIENT_ID, HCI_CHECKSUM). Trips
 * and reconstructions ask for the pass lists and polylines the details and maps show.
 */
public class HciRequestFactory {

    /**
     * Built once and then shared by all callers, so config values that change after the first
     * getInstance call never reach it.
     */
    private static TripRequestBuilder tripRequestBuilder;

    /**
     * Read anew on each call, with null as the fallback when the key has no value.
     */
    private static String appId() {
        return AppFeatureConfig.getInstance().getString("HCI_CLIENT_ID", null);
    }

    private static String salt() {
        return AppFeatureConfig.getInstance().getString("HCI_CHECKSUM", null);
    }

    /**
     * Generic, so the same setup serves RequestOptions and plain HciConfig. It changes the
     * argument and returns that same object with its own type, which lets it sit inline in a
     * constructor call.
     */
    private static <T extends HciConfig> T withDetails(T options) {
        options.setGetPasslist(true);
        options.setGetPolyline(true);
        // the fares of a connection, where its details show them
        options.setGetTariff(AppFeatureConfig.getInstance().getBoolean("DETAILS_TARIFF_SHOW", false));
        return options;
    }

    /**
     * The trip request builder, made on the first call.
     */
    public static synchronized TripRequestBuilder getInstance(Context context) {
        // Because the method is synchronized on the class, the null check and the assignment
        // cannot interleave between threads, so only one builder is ever made.
        if (tripRequestBuilder == null) {
            tripRequestBuilder = new TripRequestBuilder(appId(), salt(), new InfoTexts(), new OptionFlags(),
                    new MarkerInfo(), withDetails(new RequestOptions()));
        }
        return tripRequestBuilder;
    }

    /**
     * Returns a new StationBoardRequestBuilder on every call, without options.
     */
    public static HCIServiceRequestBuilder createRequestBuilder(Context context) {
        return new StationBoardRequestBuilder(appId(), salt(), new InfoTexts(), new OptionFlags(), new MarkerInfo());
    }

    public static HciParserFactory getParserFactory(Context context) {
        return new HciParserFactory(appId(), salt(), new InfoTexts(), new OptionFlags(), new MarkerInfo());
    }

    public static HciService getService(Context context) {
        return new HciService(appId(), salt(), new InfoTexts(), new OptionFlags(), new MarkerInfo());
    }

    /**
     * The only builder here that also gets the context and its package name.
     */
    public static LocationRequestBuilder locationRequestBuilder(Context context) {
        return new LocationRequestBuilder(appId(), salt(), new InfoTexts(), new OptionFlags(), new MarkerInfo(), context,
                context.getPackageName());
    }

    public static OneFieldSearchRequestBuilder oneFieldSearchRequestBuilder(Context context) {
        return new OneFieldSearchRequestBuilder(appId(), salt(), new InfoTexts(), new OptionFlags(), new MarkerInfo());
    }

    /**
     * A fresh config with pass lists and polylines on, so the rebuilt sections carry the journey
     * and walk lines that TalnolorConnectionTask draws.
     */
    public static ReconstructionRequestBuilder reconstructionRequestBuilder(Context context) {
        return new ReconstructionRequestBuilder(appId(), salt(), new InfoTexts(), new OptionFlags(), new MarkerInfo(),
                withDetails(new HciConfig()));
    }

    public static ServerInfoRequestBuilder serverInfoRequestBuilder(Context context) {
        return new ServerInfoRequestBuilder(appId(), salt(), new InfoTexts(), new OptionFlags(), new MarkerInfo());
    }

    /**
     * Package-private and used by HciJourneyTask. Only the id and salt are passed, because the
     * builder makes its own helper objects.
     */
    static JourneyDetailsRequestBuilder journeyDetailsRequestBuilder() {
        return new JourneyDetailsRequestBuilder(appId(), salt());
    }

    public static SubscriptionRequests subscriptionRequestBuilder(Context context) {
        return new SubscriptionRequests(appId(), salt(), new InfoTexts(), new OptionFlags(), new MarkerInfo());
    }
}
