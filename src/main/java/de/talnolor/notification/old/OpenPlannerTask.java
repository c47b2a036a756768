/*
 * UI-thread step that closes the planner dialog and shows a ConnectionDetailsFragment for the
 * received connection. The push center screen is passed as its parent, and no connection list is
 * given.
 */
package de.talnolor.notification.old;

import de.talnolor.data.Connection;
import de.talnolor.ui.planner.actions.ConnectionDetailsFragment;

class OpenPlannerTask
    implements Runnable
{
    final Connection connection;
    final PlannerRequestListener parent;

    OpenPlannerTask(PlannerRequestListener listener, Connection result)
    {
        parent = listener;
        connection = result;
    }
    @Override
    public void run()
    {
        parent.dialog.dismiss();
        ConnectionDetailsFragment fragment = new ConnectionDetailsFragment(parent.outer.talnolorContext, parent.outer, connection, null, parent.request);
        // Shown with plain showView, so unlike DismissAndRunPlannerTask no tag is set.
        parent.outer.talnolorContext.getNavigator().showView(fragment, parent.outer, 7);
    }
}
