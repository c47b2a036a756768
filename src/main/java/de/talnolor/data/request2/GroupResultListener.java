/*
 * Receives each group search's callbacks and feeds them into the shared MultiRequestProvider.
 * Search results are merged into its current result and its per-key wrappers, and results and
 * errors are forwarded to its listeners. Each SEARCH list, result and error counts down the
 * source's searchLatch, which releases the waiting group search once every group has answered.
 */
package de.talnolor.data.request2;

import de.talnolor.app.NetworkException;
import de.talnolor.data.Ticket;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.Connection;
import de.talnolor.data.request.ServiceResult;

import java.util.Iterator;

/**
 * Dispatch search results.
 */
class GroupResultListener implements RequestListener {

    final GroupRequestSource owner;

    private String group;

    GroupResultListener(GroupRequestSource owner, String group) {
        this.owner = owner;
        this.group = group;
    }

    @Override
    public void onAction(SearchMode type) {
    }

    @Override
    public void onActionWithList(SearchMode type, ConnectionList list) {
        if (type == SearchMode.SEARCH) {
            // Locks on the provider so that concurrent reports cannot both create a MergedResult
            // or interleave their changes to resultsByKey.
            synchronized (owner.owner) {
                if (owner.owner.current == null) {
                    owner.owner.current = new MergedResult(owner.owner, owner.request, list, group);
                } else {
                    owner.owner.current.addResult(list, group);
                }

                addConnections(list);

                owner.owner.dispatchCancel();
            }
            // Counted down outside the lock; only SEARCH lists count, and other modes leave the
            // latch alone.
            owner.searchLatch.countDown();
        }
    }

    /**
     * A ticket whose id is already in resultsByKey is merged into the existing wrapper; a new id
     * gets a wrapper that is stored and dispatched once. Example: two groups that both return
     * ticket id A yield one wrapper holding both groups' entries.
     */
    private void addConnections(ConnectionList list) {
        for (Ticket rt : list.getTickets()) {
            if (owner.owner.resultsByKey.containsKey(rt.getId())) {
                ConnectionWrapper ct = (ConnectionWrapper) owner.owner.resultsByKey.get(rt.getId());
                ct.mergeFrom(rt);
            } else {
                ConnectionWrapper cw = new ConnectionWrapper(rt);
                owner.owner.resultsByKey.put(rt.getId(), cw);
                owner.owner.dispatchResult(cw);
            }
        }
    }

    @Override
    public void onConnectionUpdate(Connection connection, ConnectionList list) {
    }

    @Override
    public void onResult(ServiceResult response) {
        owner.searchLatch.countDown();

        for (Iterator iterator = owner.owner.listeners.iterator(); iterator.hasNext();) {
            SearchListener handler = (SearchListener) iterator.next();
            handler.onResult(response);
        }
    }

    @Override
    public void onError(NetworkException e) {
        owner.searchLatch.countDown();

        for (Iterator iterator = owner.owner.listeners.iterator(); iterator.hasNext();) {
            SearchListener handler = (SearchListener) iterator.next();
            handler.onError(e);
        }
    }

    @Override
    public void onData(byte[] data) {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onFinished() {
    }
}
