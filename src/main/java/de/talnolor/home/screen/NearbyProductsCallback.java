/*
 * Receives the nearby page's departure search events. Each added item is posted to the UI thread
 * as a NearbyAddStationRunnable. A service result, a network error or the finished event each hide
 * the list and show a message through showMessage. Raw data, the start event and removed items are
 * ignored.
 */
package de.talnolor.home.screen;

import de.talnolor.android.R;
import de.talnolor.app.NetworkException;
import de.talnolor.data.Fare;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.request.search.SearchResultListener;
import de.talnolor.utils.ErrorMessages;

class NearbyProductsCallback implements SearchResultListener{

    final NearbyDeparturesFragment fragment;

    NearbyProductsCallback(NearbyDeparturesFragment parent) {
        fragment = parent;
    }

    @Override
    public void onResult(ServiceResult result) {
        fragment.showMessage(false, ErrorMessages.getFullErrorText(fragment.app.getContext(), result));
    }

    @Override
    public void onError(NetworkException error) {
        fragment.showMessage(false, ErrorMessages.getErrorMessage(fragment.app.getContext(), error));
    }

    @Override
    public void onData(byte[] data) {
        // nothing to do
    }

    @Override
    public void onStarted() {
        // nothing to do
    }

    @Override
    public void onFinished() {
        fragment.showMessage(false, fragment.app.getContext().getString(R.string.haf_search_cancelled));
    }

    /**
     * Adapter and filter changes are posted because they end in view updates, which Android allows
     * only on the UI thread.
     */
    @Override
    public void onItemAdded(Fare result) {
        // assure access on UI-Thread
        fragment.app.getTalnolorApp().runOnUiThread(new NearbyAddStationRunnable(this, result));
    }

    @Override
    public void onItemRemoved(Fare fare) {
        // nothing to do
    }
}
