/*
 * Wraps a ConnectionUpdateListener for a BinaryEditableConnection. It sets the connection's
 * loading flag true on notifyUpdate and false on notifyDetailChange, then forwards each event, so
 * isBlocked follows the running task.
 */
package de.talnolor.data.binary;

import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.data.request.ServiceResult;

class DetailLoadListener implements ConnectionUpdateListener
{
    private ConnectionUpdateListener listener;
    final BinaryEditableConnection connection;

    public DetailLoadListener(BinaryEditableConnection connection,
            ConnectionUpdateListener listener)
    {
        this.connection = connection;
        this.listener = listener;
    }

    @Override
    public void notifyDetailChange(ServiceResult result)
    {
        this.connection.loading = false;
        this.listener.notifyDetailChange(result);
    }

    @Override
    public void notifyUpdate()
    {
        this.connection.loading = true;
        this.listener.notifyUpdate();
    }
}
