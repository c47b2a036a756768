/*
 * Background job that rebuilds a connection from a JourneyRequest through ConnectionReconstructor,
 * using the HttpRequester that the loading dialog can cancel. A null result ends in
 * InterAppLinkParser.onLoadFailed. Otherwise a ConnectionShowTask, which reads this task's fields
 * for its context, runs on the UI thread.
 */
package de.talnolor.android;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Connection;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.net.ConnectionReconstructor;
import de.talnolor.net.HttpRequester;

final class ConnectionLoadTask implements Runnable {

    final AppContextProvider appContext;
    final JourneyRequest request;
    final HttpRequester searchTask;

    ConnectionLoadTask(AppContextProvider app, JourneyRequest request, HttpRequester searchTask) {
        this.appContext = app;
        this.request = request;
        this.searchTask = searchTask;
    }

    @Override
    public void run() {
        Connection conn = ConnectionReconstructor.reconstructFromTour(appContext.getContext(), request, searchTask,
                new ConnectionLoadListener(appContext));
        if (conn == null) {
            InterAppLinkParser.onLoadFailed(appContext);
        } else {
            appContext.getTalnolorApp().runOnUiThread(new ConnectionShowTask(this, conn));
        }
    }

}
