/*
 * Receives the progress of one nearby search and reports it on NearbyLocationsScreen. Result and
 * error messages are shown through showMessage and set found, which NoLocationsRunnable checks so
 * the no-locations text does not overwrite a message already shown.
 */
package de.talnolor.ui.screens;

import de.talnolor.app.NetworkException;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.utils.ErrorMessages;

class NearbySearchListener implements RequestCallback {
    final NearbyLocationsScreen screen;
    /**
     * Set once a result or error message has been shown; read later on the UI thread.
     */
    boolean found;

    NearbySearchListener(NearbyLocationsScreen fragment) {
        screen = fragment;
        found = false;
    }

    @Override
    public void onStarted() {
        screen.postToUi(new NoLocationsRunnable(this));
    }

    @Override
    public void onResult(ServiceResult result) {
        final CharSequence message = ErrorMessages.getFullErrorText(screen.talnolorContext.getContext(), result);
        showLocationsFound(message);
    }

    @Override
    public void onError(NetworkException exception) {
        final CharSequence message = ErrorMessages.getErrorMessage(screen.talnolorContext.getContext(), exception);
        showLocationsFound(message);
    }

    @Override
    public void onData(byte[] partialResult) {
    }

    @Override
    public void onFinished() {
        // Clears the loading spinner when the request ends.
        screen.setLoading(false);
    }

    private void showLocationsFound(CharSequence message) {
        found = true;
        screen.showMessage(message);
    }
}
