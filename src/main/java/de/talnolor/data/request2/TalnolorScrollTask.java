/*
 * Scrolls an online session's connection list by requesting the next or previous page from the
 * server and merging it into the existing BinaryConnectionList. performScroll builds the URL from
 * feature-config keys and the list's current values, then loads it through the inherited
 * connectivity. It hands the raw body to the callback and then parses it into the list. It returns
 * true only when parsing succeeds; cancellation, network errors and parse errors go to the
 * callback and return false.
 */
package de.talnolor.data.request2;

import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.AppFeatureConfig;
import de.talnolor.app.NetworkException;
import de.talnolor.data.binary.BinaryConnectionList;
import de.talnolor.data.binary.BinaryDataReader;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.net.UrlBuilder;

class TalnolorScrollTask extends ScrollTask {

    /**
     * The same object as the base session, kept here with its own subtype.
     */
    final TalnolorSearchSession talnolorSession;

    public TalnolorScrollTask(TalnolorSearchSession session, boolean forward) {
        super(session, forward);
        talnolorSession = session;
    }

    @Override
    protected boolean performScroll(@NonNull RequestCallback callback) {
        // create server URL
        UrlBuilder servstr = new UrlBuilder(AppFeatureConfig.getInstance()
                .getString("URL_TALNOLOR_SERVER", null), AppFeatureConfig
                .getInstance().getString("URL_TALNOLOR_DOCUMENT", null));
        servstr.addDefaults(talnolorSession.context);

        // The list's title, offset and subtitle become the schem, seq and load parameters, so the
        // values the list currently holds decide which page is requested.
        addQueryParams(servstr, talnolorSession.connectionList.getTitle(), talnolorSession.connectionList.getOffset(),
                talnolorSession.connectionList.getSubtitle(), forward, talnolorSession.request.isSotRequest(), talnolorSession.request);

        // add language
        String url = UrlBuilder.resolveLanguage(talnolorSession.context, servstr.build());

        // A cancellation seen before the request ends with onFinished and no network call.
        if (connectivity.isCancelled()) {
            callback.onFinished();
            return false;
        }

        /*
         * http connection
         */
        byte[] body;
        try {
            body = connectivity.load(url);
            callback.onData(body);
        } catch (NetworkException e) {
            // A network error after cancellation is reported as onFinished rather than onError.
            if (connectivity.isCancelled()) {
                callback.onFinished();
            } else {
                callback.onError(e);
            }
            return false;
        }

        // The list is updated in place. Any failure while reading or merging becomes CGI_FAIL with
        // the SYNC_INVALID message, after onData has already received the body.
        try {
            // parse requested connections again
            ((BinaryConnectionList) talnolorSession.connectionList).update(
                    new BinaryDataReader(body), false);
        } catch (Throwable t) {
            // could not parse connection list
            ServiceResult err = new ServiceResult(ErrorCode.CGI_FAIL,
                    talnolorSession.context.getString(R.string.haf_error_code_SYNC_INVALID));
            callback.onResult(err);
            return false;
        }

        return true;
    }

    private void addQueryParams(UrlBuilder builder, String schem, int seq,
                                String load, boolean forward, boolean sot, JourneyRequest jreq) {
        // add query params
        builder.addParam(AppFeatureConfig.getInstance().getString(
                "URL_TALNOLOR_KEY_SNAM", null), schem);
        builder.addParam(AppFeatureConfig.getInstance().getString(
                "URL_TALNOLOR_KEY_SSEQ", null), "" + seq);
        // The load parameter is sent only when the list has a subtitle and the key is configured.
        if (load != null && AppFeatureConfig.getInstance()
                .hasKey("URL_TALNOLOR_KEY_LOAD")) {
            builder.addParam(AppFeatureConfig.getInstance().getString(
                    "URL_TALNOLOR_KEY_LOAD", null), load);
        }
        // The direction is sent as 1 for forward and 2 for backward.
        builder.addParam(AppFeatureConfig.getInstance().getString(
                "URL_TALNOLOR_KEY_SCROLL", null), "" + (forward ? 1 : 2));

        // user parameters
        for (int i = 0; AppFeatureConfig.getInstance().hasKey("URL_TALNOLOR_KEY_" + i); i++) {
            builder.addParam(
                    AppFeatureConfig.getInstance().getString("URL_TALNOLOR_KEY_" + i,
                            null),
                    AppFeatureConfig.getInstance().getString("URL_TALNOLOR_VAL_" + i,
                            null));
        }
        // SOT params
        if (sot) {
            // getting SOT key and value
            builder.addParam(AppFeatureConfig.getInstance().getString(
                            "URL_TALNOLOR_KEY_SOT", null),
                    AppFeatureConfig.getInstance().getString("URL_TALNOLOR_VAL_SOT",
                            null));
        }

        // With the FAST key configured the flag is always sent: 1 for a cheap-connection request,
        // 0 otherwise.
        if (AppFeatureConfig.getInstance().hasKey("URL_TALNOLOR_KEY_FAST")) {
            if (jreq.isCheapConnection()) {
                builder.addParam(AppFeatureConfig.getInstance().getString(
                        "URL_TALNOLOR_KEY_FAST", null), "1");
            } else {
                builder.addParam(AppFeatureConfig.getInstance().getString(
                        "URL_TALNOLOR_KEY_FAST", null), "0");
            }
        }
    }
}
