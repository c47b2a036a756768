/*
 * Forwards P2W request lifecycle callbacks to the P2wNotifier base and then refreshes the owning
 * overview screen's buttons. Each of the four callbacks calls super first, then posts an
 * EnableButtonsRunnable through the owner's postToUi.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.app.NetworkException;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.p2w.P2wNotifier;

class ConnectionRequestListener extends P2wNotifier {

    final ConnectionOverviewScreen owner;

    public ConnectionRequestListener(ConnectionOverviewScreen owner) {
        // The base notifier is built from the owner's Android context, so the owner's
        // talnolorContext must already be set.
        super(owner.talnolorContext.getContext());
        this.owner = owner;
    }

    @Override
    public void onResult(ServiceResult result) {
        super.onResult(result);
        refreshButtons();
    }

    @Override
    public void onError(NetworkException e) {
        super.onError(e);
        refreshButtons();
    }

    @Override
    public void onStarted() {
        super.onStarted();
        refreshButtons();
    }

    @Override
    public void onFinished() {
        super.onFinished();
        refreshButtons();
    }


    private void refreshButtons() {
        owner.postToUi(new EnableButtonsRunnable(this));
    }

}
