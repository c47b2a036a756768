/*
 * Pairs an export strategy, which produces text, with a UrlConsumer that delivers it, and holds
 * the running flag handed to the strategy. The factories build the pairs; execute wraps the
 * caller's callback in an ExportResultListener so an OK result reaches the consumer first and the
 * callback after. After a failed link download, ShareClickListener clears the flag and calls
 * execute again.
 */
package de.talnolor.export;

import android.content.Context;

import de.talnolor.app.AppConfig;
import de.talnolor.data.Connection;
import de.talnolor.data.Location2;

public class ExportJob {
    private final ExportStrategy strategy;
    /**
     * Passed to the strategy on every execute; for ConnectionExportStrategy true means a link is
     * requested and false means text only. Defaults to false.
     */
    private boolean running;

    /**
     * Package-visible so ExportResultListener can hand the OK data to it.
     */
    final UrlConsumer target;

    private ExportJob(ExportStrategy strategy, UrlConsumer target) {
        this.strategy = strategy;
        this.target = target;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }


    public static ExportJob createShareLocation(Context context, Location2 location) {
        ExportJob locationJob = new ExportJob(new LocationExportStrategy(context, location),
                                              new LocationUrlCopier(context));
        // LocationExportStrategy does not read the flag and always requests a link.
        locationJob.setRunning(true);
        return locationJob;
    }

    public static ExportJob createShareConnection(Context context, Connection connection) {
        // The flag stays false; ConnectionTextExportStrategy ignores it in any case.
        return new ExportJob(new ConnectionTextExportStrategy(context, connection),
                             new ContextUrlCopier(context));
    }

    public static ExportJob createShareLandingPage(Context context, Connection connection, boolean isNewFutureJourney, String etdesc) {
        ExportJob bookJob = new ExportJob(new ConnectionExportStrategy(context,
                                                                       connection,
                                                                       isNewFutureJourney,
                                                                       etdesc),
                                          new ConnectionUrlCopier(context,
                                                                  connection,
                                                                  isNewFutureJourney));
        // The config key decides whether a trip link is fetched and appended, with false as the
        // default.
        bookJob.setRunning(AppConfig.getInstance().getBoolean("EXPORT_CONNECTIONS_WITH_LANDING_PAGE", false));
        return bookJob;
    }

    public static ExportJob createShareWithCallback(Context context, ExportCallback callback, Connection connection) {
        // Built with no landing page and a null landing-page text; delivery goes to the calendar
        // instead of mail.
        ExportJob bookJob = new ExportJob(new ConnectionExportStrategy(context, connection, false, null),
                                      new ConnectionUrlSharer(context, callback, connection));
        bookJob.setRunning(AppConfig.getInstance().getBoolean("EXPORT_CONNECTIONS_WITH_LANDING_PAGE", false));
        return bookJob;
    }


    public void execute(ExportCallback callback) {
        // A new ExportResultListener is created per call, so a rerun reports through the callback
        // given to that call.
        this.strategy.export(new ExportResultListener(this, callback), running);
    }
}
