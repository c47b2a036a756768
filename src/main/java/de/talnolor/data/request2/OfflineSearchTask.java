/*
 * Builds a connection list offline from the binary data stored with the session's search mode.
 * searchMode must be set; LocalSearchSession.search only enqueues this task when createResult
 * reports no error, which requires it. Data that cannot be read ends in P2W_FAILED. Otherwise the
 * list is extended from the request's date, stored on the session and dispatched.
 */
package de.talnolor.data.request2;

import de.talnolor.data.binary.BinaryConnectionList;
import de.talnolor.data.binary.BinaryDataReader;
import de.talnolor.data.request.CancellableRunnable;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.ServiceResult;

/**
 * Runnable that searches for connections offline.
 */
class OfflineSearchTask extends CancellableRunnable {


    final LocalSearchSession session;

    OfflineSearchTask(LocalSearchSession search) {
        this.session = search;
    }

    @Override
    public void run() {


        /*
         * request handler
         */
        SearchModeTask res = new SearchModeTask(session);
        res.fireSearchType();

        /*
         * parse p2w binary data
         */
        BinaryDataReader reader;
        // Any Throwable, errors included, is caught here and leaves the session's list untouched.
        try {
            reader = new BinaryDataReader(session.searchMode.getData());
            reader.setIgnoreAttrs(true);
        } catch (Throwable t) {
            res.onResult(new ServiceResult(ErrorCode.P2W_FAILED, null));
            return;
        }


        /*
         * create connection list
         */
        BinaryConnectionList list = new BinaryConnectionList(session.request, reader, true);
        list.extend(session.request.getDateTime());
        session.connectionList = list;

        /*
         * result
         */
        res.dispatch();
    }
}
