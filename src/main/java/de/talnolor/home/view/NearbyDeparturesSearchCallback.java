/*
 * Request callback for the nearby departures load. Its only action is to store a message in the
 * view's pendingText for errors, service results and finishing; start and data events are ignored.
 */
package de.talnolor.home.view;

import de.talnolor.android.R;
import de.talnolor.app.NetworkException;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.utils.ErrorMessages;

/*package-local*/ class NearbyDeparturesSearchCallback implements RequestCallback {

    final HomeModuleNearbyDeparturesView view;

    NearbyDeparturesSearchCallback(HomeModuleNearbyDeparturesView view) {
        this.view = view;
    }

    @Override
    public void onError(NetworkException netExcept) {
        view.pendingText = ErrorMessages.getErrorMessage(view.appManager.getContext(), netExcept);
    }

    @Override
    public void onResult(ServiceResult result) {
        view.pendingText = ErrorMessages.getFullErrorText(view.appManager.getContext(), result);
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onFinished() {
        // This stores the cancelled text, so if it runs after onError or onResult, their message
        // is replaced.
        view.pendingText = view.appManager.getContext().getString(R.string.haf_search_cancelled);
    }

    @Override
    public void onData(byte[] data) {

    }

}
