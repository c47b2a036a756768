/*
 * Reports the short share text for a connection as an OK result, synchronously and without any
 * network request.
 */
package de.talnolor.export;

import android.content.Context;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Connection;
import de.talnolor.utils.JourneyShareUtils;

class ConnectionTextExportStrategy implements ExportStrategy {
    private final Context context;
    private final Connection connection;

    public ConnectionTextExportStrategy(Context context, Connection connection) {
        this.context = context;
        this.connection = connection;
    }

    @Override
    public void export(ExportListener listener, boolean running) {
        // The running flag is not read, so setting it on the job makes no difference for this
        // strategy.
        listener.onExportFinished(TalnolorDataTypes.ExportResultCode.OK,
                                  JourneyShareUtils.buildShortShareText(context, connection));
    }
}
