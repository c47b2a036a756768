/*
 * Entry point for showing a connection's station list. load() either asks for the connection's
 * details first or, when they are already present, goes straight to StationListTask on the UI
 * thread. As the details listener, a plain update leads to that same task, while a detail change
 * shows the location screen with the query instead. app and request stay package-visible because
 * StationListTask reads them.
 */
package de.talnolor.stationlist;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Connection3;
import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.net.DefaultTaskFactory;

public class StationRequest implements ConnectionUpdateListener {
    public StationRequest(AppContextProvider app, BaseDialogFragment location, String query, Connection3 request) {
        this.app = app;
        this.location = location;
        this.query = query;
        this.request = request;
    }

    public void load() {
        // Details are fetched only when missing; otherwise the list is built at once.
        if (!request.isDetailed()) {
            requestData();
        } else {
            showOnUiThread();
        }
    }

    private void requestData() {
        app.getTalnolorApp();
        // Passing this as the listener means loading ends in notifyUpdate or notifyDetailChange
        // below.
        request.loadDetails(
                DefaultTaskFactory.getInstance(app.getContext()),
                this
        );
    }

    private void showOnUiThread() {
        // StationListTask builds and shows screens, so it is queued on the UI thread.
        app.getTalnolorApp().runOnUiThread(new StationListTask(
                this
        ));
    }

    @Override
    public void notifyDetailChange(ServiceResult result) {
        // On this path no station list is built; the stored screen is shown with the query and no
        // second screen.
        app.getTalnolorApp().showScreen(
                location,
                null,
                query,
                7
        );
    }

    @Override
    public void notifyUpdate() {
        showOnUiThread();
    }

    AppContextProvider app;
    private BaseDialogFragment location;
    private String query;
    Connection3 request;
}
