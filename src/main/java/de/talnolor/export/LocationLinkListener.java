/*
 * Turns the outcome of a location-link request into an export result, taking the context and
 * location from the strategy.
 */
package de.talnolor.export;

import de.talnolor.android.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.net.AppLinkCallback;

class LocationLinkListener implements AppLinkCallback {

    final ExportListener listener;
    final LocationExportStrategy strategy;

    LocationLinkListener(LocationExportStrategy strategy, ExportListener listener) {
        this.strategy = strategy;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String url) {
        // Layout: the description formatted with the location name, a blank line, the link title,
        // a newline, then the URL.
        String out =
            strategy.context.getString(R.string.haf_export_location_description, strategy.location.getName()) + "\n\n" +
            strategy.context.getString(R.string.haf_import_location_link_title) + "\n" +
            url;
        listener.onExportFinished(TalnolorDataTypes.ExportResultCode.OK, out);
    }

    @Override
    public void onError(String url) {
        // Failure is reported as ERROR_LOADING_URL with the callback's string as data.
        listener.onExportFinished(TalnolorDataTypes.ExportResultCode.ERROR_LOADING_URL, url);
    }
}
