/*
 * Handles a planner request's callbacks for the push center screen. A connection update is handed
 * to the UI thread as an OpenPlannerTask, which opens the connection details. A result or an error
 * closes the dialog and adds a reload action to the screen. Callbacks that are not overridden keep
 * NoOpListener's behaviour.
 */
package de.talnolor.notification.old;

import android.support.v7.app.AlertDialog;

import de.talnolor.app.NetworkException;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.request2.CancelableRequest;
import de.talnolor.data.request2.NoOpListener;

class PlannerRequestListener extends NoOpListener
{
    final PushCenterScreen outer;
    final CancelableRequest request;
    final AlertDialog dialog;

    // Constructor
    public PlannerRequestListener(PushCenterScreen screen, CancelableRequest request, AlertDialog dialog)
    {
        super();
        outer = screen;
        this.request = request;
        this.dialog = dialog;

    }

    @Override
    public void onConnectionUpdate(Connection connection, ConnectionList connectionList)
    {
        this.outer.postToUi(new OpenPlannerTask(this, connection));
    }

    @Override
    public void onResult(ServiceResult serviceResult)
    {
        this.dialog.dismiss();
        this.outer.addReloadAction();
    }

    @Override
    public void onError(NetworkException networkException)
    {
        // The error path ends the same way as a result, and no error message is shown to the user
        // here.
        this.dialog.dismiss();
        this.outer.addReloadAction();
    }
}
