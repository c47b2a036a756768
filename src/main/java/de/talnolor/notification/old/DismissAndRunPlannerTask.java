/*
 * UI-thread step for a search result. It closes the listener's dialog, then opens a
 * ConnectionDetailsFragment for the received connection and list, built from the listener's
 * context, callback and request.
 */
package de.talnolor.notification.old;

import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.ui.planner.actions.ConnectionDetailsFragment;

class DismissAndRunPlannerTask
        implements Runnable
{
    final SearchResultListener owner;
    final Connection connection;
    final ConnectionList connectionList;

    DismissAndRunPlannerTask(SearchResultListener listener, Connection connection, ConnectionList connectionList)
    {
        owner = listener;
        this.connection = connection;
        this.connectionList = connectionList;
    }

    @Override
    public void run()
    {
        owner.dialog.dismiss();
        ConnectionDetailsFragment fragment = new ConnectionDetailsFragment(owner.owner.talnolorContext, owner.callback, connection, connectionList, owner.request);
        // The fragment is shown with showTaggedView under the listener's keyName, unlike
        // OpenPlannerTask, which uses plain showView.
        owner.owner.talnolorContext.getNavigator().showTaggedView(fragment, owner.callback, owner.keyName, 7, false);
    }
}
