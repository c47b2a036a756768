package de.talnolor.net;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.app.AppFeatureConfig;
import de.talnolor.app.NetworkException;
import de.talnolor.data.Connection;
import de.talnolor.data.Location2;

import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

/**
 * Makes the links that open a connection or a location in the app (the inter-app scheme's
 * "import" with mode conrec or loc). A connection shared with a landing page, and every location,
 * is handed to the journey-planner server (URL_TALNOLOR_SERVER + "link"), which answers with the
 * address of a web page leading to the link. The result arrives on a worker thread.
 */
public class AppLinkSender {

    private final Context context;

    public AppLinkSender(Context context) {
        this.context = context;
    }

    public void shareTrip(Connection connection, boolean withLandingPage, AppLinkCallback callback) {
        String link = scheme() + "://import?mode=conrec&vh=" + UrlBuilder.urlEncode(connection.getReconstructionKey());
        if (withLandingPage) {
            send(link, callback);
        } else {
            callback.onSuccess(link);
        }
    }

    public void shareLocation(Location2 location, AppLinkCallback callback) {
        send(scheme() + "://import?mode=loc&name=" + UrlBuilder.urlEncode(location.getName()) + "&lid="
                + UrlBuilder.urlEncode(location.getCoordString()), callback);
    }

    private String scheme() {
        return context.getString(R.string.haf_interapp_intent_filter_scheme);
    }

    private void send(String link, AppLinkCallback callback) {
        new Thread(new LinkRequest(this, link, callback)).start();
    }

    /**
     * The landing page's address for the link. Failures throw.
     */
    String requestLandingPage(String link) throws NetworkException {
        Hashtable<String, String> header = new Hashtable<>();
        header.put("Content-Type", "text/plain; charset=utf-8");
        String server = AppFeatureConfig.getInstance().getStringValue("URL_TALNOLOR_SERVER");
        byte[] answer = RequesterFactory.create(context).post(new UrlBuilder(server, "link").build(),
                link.getBytes(StandardCharsets.UTF_8), header);
        return new String(answer, StandardCharsets.UTF_8).trim();
    }
}
