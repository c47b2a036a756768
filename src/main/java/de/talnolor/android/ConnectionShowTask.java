/*
 * Runs on the UI thread once a connection has loaded. It re-enters the "connection" navigation
 * item, pushes a fresh ConnectionRequestScreen, and shows a ConnectionDetailsFragment for the
 * result with that planner as parent. It then dismisses the shared loading dialog. Its app context
 * comes from the ConnectionLoadTask that produced the result.
 */
package de.talnolor.android;

import de.talnolor.data.Connection;
import de.talnolor.data.request2.ConnectionFormatter;
import de.talnolor.ui.planner.actions.ConnectionDetailsFragment;
import de.talnolor.ui.planner.actions.ConnectionRequestScreen;

class ConnectionShowTask implements Runnable {

    final ConnectionLoadTask loader;
    final Connection result;

    ConnectionShowTask(ConnectionLoadTask loader, Connection result) {
        this.loader = loader;
        this.result = result;
    }

    @Override
    public void run() {

        String tag = "connection";
        loader.appContext.getTalnolorApp().reEnterNavigationItem(tag, false);

        ConnectionRequestScreen planner = new ConnectionRequestScreen(loader.appContext);
        loader.appContext.getTalnolorApp().pushScreen(planner, null, tag, 12);

        ConnectionDetailsFragment screen = new ConnectionDetailsFragment(loader.appContext, planner, result, null,
                ConnectionFormatter.createSearchSource(loader.appContext.getContext(), null));
        loader.appContext.getTalnolorApp().showScreen(screen, planner, tag, 7);
        // Closes the dialog that ShowDialogTask stored.
        InterAppLinkParser.loadingDialog.dismiss();
    }

}
