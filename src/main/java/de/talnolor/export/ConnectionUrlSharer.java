/*
 * Final delivery step for the callback-based connection export: hands the connection, the exported
 * text and the stored ExportCallback to JourneyShareUtils.exportToCalendar.
 */
package de.talnolor.export;

import android.content.Context;

import de.talnolor.data.Connection;
import de.talnolor.utils.JourneyShareUtils;

class ConnectionUrlSharer implements UrlConsumer {

    private final Context context;
    private final ExportCallback callback;
    private final Connection connection;

    ConnectionUrlSharer(Context context, ExportCallback callback, Connection connection) {
        this.context = context;
        this.callback = callback;
        this.connection = connection;
    }

    @Override
    public void accept(String url) {
        JourneyShareUtils.exportToCalendar(context, connection, url, callback);
    }
}
