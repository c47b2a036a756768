/*
 * Ties a relation download to its history item view. Each of the four download events first runs
 * the P2wNotifier handling and then posts a RelationItemRefresh built from this callback via
 * runOnUiThread.
 */
package de.talnolor.ui.history.actions;

import de.talnolor.app.NetworkException;
import de.talnolor.data.p2w.P2wResult;
import de.talnolor.data.p2w.P2wNotifier;
import de.talnolor.ui.history.view.RelationHistoryItemView;

/**
 * Callback for the download of a relation shown in the history list; every event is passed on to the UI thread
 **/
class RelationLoadCallback extends P2wNotifier {

    final RelationHistoryClick owner;
    final RelationHistoryItemView itemView;
    public RelationLoadCallback(RelationHistoryClick owner, RelationHistoryItemView itemView){
        // The notifier is built from the owner's app context, so owner.app must be set before a
        // download is requested.
        super(owner.app.getContext());
        this.owner = owner;
        this.itemView = itemView;
    }
    @Override
    public void onResultLoaded(P2wResult serviceResult) {
        super.onResultLoaded(serviceResult);
        refresh();
    }

    @Override
    public void onError(NetworkException e) {
        super.onError(e);
        refresh();
    }

    @Override
    public void onStarted() {
        super.onStarted();
        refresh();
    }

    @Override
    public void onFinished() {
        super.onFinished();
        refresh();
    }
    private void refresh() {
        owner.app.getTalnolorApp().runOnUiThread(new RelationItemRefresh(this));
    }

}
