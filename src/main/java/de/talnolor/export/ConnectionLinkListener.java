/*
 * Turns the outcome of a trip-link request into an export result for the listener that was wrapped
 * together with the strategy.
 */
package de.talnolor.export;

import de.talnolor.android.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.net.AppLinkCallback;

class ConnectionLinkListener implements AppLinkCallback {

    final ConnectionExportStrategy strategy;
    final ExportListener listener;

    ConnectionLinkListener(ConnectionExportStrategy strategy, ExportListener listener) {
        this.strategy = strategy;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String url) {
        // Appends to the strategy's already built text a blank line, the link title, a newline and
        // then the URL, so the link always follows the trip description.
        strategy.text = strategy.text + "\n\n" +
            strategy.context.getString(R.string.haf_import_connection_link_title) + "\n" +
            url;
        listener.onExportFinished(TalnolorDataTypes.ExportResultCode.OK, strategy.text);
    }

    @Override
    public void onError(String url) {
        // Failure is reported as ERROR_LOADING_URL with the callback's string as data; the built
        // text is not sent.
        listener.onExportFinished(TalnolorDataTypes.ExportResultCode.ERROR_LOADING_URL, url);
    }
}
