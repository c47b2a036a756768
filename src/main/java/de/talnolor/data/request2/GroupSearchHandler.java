/*
 * Presents one group's share of the merged search as a request of its own. search synchronously
 * hands listeners the provider's current merged result together with that group's stored ticket,
 * and every other operation goes to the provider's GroupRequestSource.
 */
package de.talnolor.data.request2;

import de.talnolor.data.Connection;
import de.talnolor.data.request.ServiceResult;

/**
 * Search for a group identified by name.
 */
class GroupSearchHandler extends CancelableRequest {

    final MultiRequestProvider owner;

    final String groupName;

    GroupSearchHandler(MultiRequestProvider owner, String groupName) {
        this.owner = owner;
        this.groupName = groupName;
    }

    @Override
    public void search() {
        // Listeners first get onAction and then onActionWithList, both with SEARCH.
        for (RequestListener listener : listeners) {
            listener.onAction(SearchMode.SEARCH);
        }
        // No new search is started: the list is built from owner.current and the resultsByKey
        // entry for groupName, and either of these may still be null.
        SortedConnectionList connectionList = new SortedConnectionList(owner.current, owner.resultsByKey.get(groupName));
        for (RequestListener listener : listeners) {
            listener.onActionWithList(SearchMode.SEARCH, connectionList);
        }
    }

    @Override
    public void refresh(Connection connection) {
        owner.handler.refresh(connection);
    }

    @Override
    public void reloadSearch() {
        owner.handler.reloadSearch();
    }

    @Override
    public void scrollBackward() {
        owner.handler.scrollBackward();
    }

    @Override
    public void scrollForward() {
        owner.handler.scrollForward();
    }

    @Override
    public void searchFirst() {
        owner.handler.searchFirst();
    }

    @Override
    public void searchLast() {
        owner.handler.searchLast();
    }

    @Override
    public ServiceResult createResult() {
        return owner.handler.createResult();
    }
}
