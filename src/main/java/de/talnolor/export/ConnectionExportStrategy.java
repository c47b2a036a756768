/*
 * Builds the long share text for a connection and, when the running flag is true, asks
 * AppLinkSender for a trip link before reporting. The text field is shared with
 * ConnectionLinkListener, which appends the link to it, so export must fill it before the link
 * request is made.
 */
package de.talnolor.export;

import android.content.Context;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Connection;
import de.talnolor.net.AppLinkSender;
import de.talnolor.utils.JourneyShareUtils;

class ConnectionExportStrategy implements ExportStrategy {
    final Context context;
    private final Connection connection;
    private final boolean withLandingPage;
    private final String landingPageText;
    /**
     * Package-visible so ConnectionLinkListener can extend it with the link; each export call
     * overwrites it with freshly built text.
     */
    String text;

    public ConnectionExportStrategy(Context context, Connection connection, boolean withLandingPage, String landingPageText) {
        this.context = context;
        this.connection = connection;
        this.withLandingPage = withLandingPage;
        this.landingPageText = landingPageText;
    }

    @Override
    public void export(ExportListener listener, boolean running) {
        text = JourneyShareUtils.buildShareText(context, connection, withLandingPage, landingPageText);
        // With the flag false the text is already final and is reported as OK at once; with it
        // true the result arrives later through ConnectionLinkListener.
        if (!running) {
            listener.onExportFinished(TalnolorDataTypes.ExportResultCode.OK,
                                      text);
        } else {
            new AppLinkSender(context).shareTrip(connection, withLandingPage, new ConnectionLinkListener(this, listener));
        }
    }
}
