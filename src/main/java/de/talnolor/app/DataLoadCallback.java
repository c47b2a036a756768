/*
 * Confirm-dialog callback for order-6 startup entries. It passes the answer to the entry's own
 * callback, then continues the chain whatever was chosen.
 */
package de.talnolor.app;

import de.talnolor.main.LinkedEntry;
import de.talnolor.main.StateListener;

class DataLoadCallback implements StateListener {
    final StartupRunnable outer;
    final LinkedEntry result;

    DataLoadCallback(StartupRunnable outer, LinkedEntry result) {
        this.outer = outer;
        this.result = result;
    }

    @Override
    public void onStateChanged(boolean fromUserAction, int reason) {
        result.getCallback().onStateChanged(fromUserAction, reason);
        outer.handleResult(result.getNext());
    }
}
