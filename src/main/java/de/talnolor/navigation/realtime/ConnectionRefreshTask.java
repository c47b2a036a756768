/*
 * Runs on a worker thread and refreshes the request against the journey the navigation manager
 * holds when the task runs; results reach the listeners attached to the request.
 */
package de.talnolor.navigation.realtime;

import de.talnolor.data.request2.CancelableRequest;

class ConnectionRefreshTask implements Runnable
{
    final NavigationPushReceiver receiver;
    final CancelableRequest request;

    ConnectionRefreshTask( NavigationPushReceiver receiver, CancelableRequest request )
    {
        this.receiver = receiver;
        this.request = request;
    }

    @Override
    public void run()
    {
        request.refresh( receiver.navigationManager.getJourney() );
    }
}
