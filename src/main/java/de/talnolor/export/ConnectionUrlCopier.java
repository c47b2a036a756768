/*
 * Final delivery step for landing-page connection exports: sends the exported text by email under
 * a title built from the connection.
 */
package de.talnolor.export;

import android.content.Context;

import de.talnolor.data.Connection;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.JourneyShareUtils;

class ConnectionUrlCopier implements UrlConsumer {
    private final Context context;
    private final Connection connection;
    /**
     * ExportJob passes the same value it gives the strategy, so the mail title matches the kind of
     * text produced.
     */
    private final boolean withLandingPage;

    ConnectionUrlCopier(Context context, Connection connection, boolean withLandingPage) {
        this.context = context;
        this.connection = connection;
        this.withLandingPage = withLandingPage;
    }

    @Override
    public void accept(String url) {
        AppUtils.sendEmail(context,
                           JourneyShareUtils.buildShareTitle(context, this.connection, this.withLandingPage),
                           url);
    }
}
