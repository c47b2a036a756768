/*
 * Scrolls the session's locally held list: it reports the start through ScrollSearch, calls
 * addSection with 3 in the given direction, then dispatches. The list must already exist and be a
 * BinaryConnectionList, as OfflineSearchTask creates it.
 */
package de.talnolor.data.request2;

import de.talnolor.data.binary.BinaryConnectionList;
import de.talnolor.data.request.CancellableRunnable;

/**
 * Runnable that scrolls the locally loaded connection list.
 */
class LocalRefreshTask extends CancellableRunnable {


    final LocalSearchSession session;
    boolean forward;


    public LocalRefreshTask(LocalSearchSession search, boolean _forward) {
        this.session = search;
        forward = _forward;
    }

    @Override
    public void run() {
        SearchModeTask res = new ScrollSearch(session, forward);
        res.fireSearchType();
        ((BinaryConnectionList) session.connectionList).addSection(forward, 3);
        res.dispatch();
    }
}
