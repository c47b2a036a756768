/*
 * Receives search events for the details fragment. Network errors, service results and the finish
 * event each show a message dialog. Scroll actions and connection updates are posted to the UI
 * thread as runnables, which read the fragment through this callback's screen field.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.android.R;
import de.talnolor.app.NetworkException;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.request2.NoOpListener;
import de.talnolor.data.request2.SearchMode;
import de.talnolor.utils.ErrorMessages;

class SearchCallback extends NoOpListener {

    final ConnectionDetailsFragment screen;

    SearchCallback(ConnectionDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onStarted() {
        screen.setLoading(false);
    }

    @Override
    public void onError(NetworkException e) {
        String error = ErrorMessages.getErrorMessage(screen.getContext(), e);
        screen.showMessageDialog(error);
    }

    @Override
    public void onResult(ServiceResult result) {
        screen.showMessageDialog(ErrorMessages.getFullErrorText(
                screen.getContext(), result));
    }

    @Override
    public void onFinished() {
        screen.showMessageDialog(screen.getContext().getString(
                R.string.haf_search_cancelled));
    }

    @Override
    public void onActionWithList(SearchMode mode,
            ConnectionList connection) {
        // The list argument is not read here; the scroll runnables use the fragment's own
        // connections. Modes other than SCROLL_UP and SCROLL_DOWN are ignored.
        switch (mode) {
        case SCROLL_UP:
            scrollUp();
            break;
        case SCROLL_DOWN:
            scrollDown();
            break;
        default:
            break;
        }
    }

    private void scrollUp() {
        screen.postToUi(new ScrollUpRunnable(this));
    }

    private void scrollDown() {
        screen.postToUi(new ScrollDownRunnable(this));
    }

    @Override
    public void onConnectionUpdate(Connection connection, ConnectionList connections) {
        screen.postToUi(new ConnectionLoadedRunnable(this, connections,
                                                     connection));
        // A waiting leg is matched and passed to onLegUpdated right away on the calling thread,
        // not inside the posted runnable.
        if (screen.pendingLeg != null) {
            screen.onLegUpdated(screen
                    .findMatchingLeg(screen.pendingLeg));
        }
    }
}
