package de.talnolor.notification.old;

import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.ui.planner.actions.ConnectionDetailsFragment;

/**
 * Posted task that closes the owner's dialog and then opens the details of the chosen connection
 * and its list.
 */
class DismissAndRunPlannerTask
        implements Runnable
{
    final SearchResultListener owner;
    final Connection connection0;
    final ConnectionList l0;

    DismissAndRunPlannerTask(SearchResultListener listener, Connection connection, ConnectionList connectionList)
    {
        owner = listener;
        connection0 = connection;
        l0 = connectionList;
    }

    @Override
    public void run()
    {
        // Dismissed first so the dialog does not stay over the details view opened below.
        owner.dialog.dismiss();
        ConnectionDetailsFragment fragment = new ConnectionDetailsFragment(owner.owner.talnolorContext, owner.callback, connection0, l0, owner.request);
        owner.owner.talnolorContext.getNavigator().showTaggedView(fragment, owner.callback, owner.keyName, 7, false);
    }
}
