/*
 * Applies a refreshed connection on the main thread: locally held section data is merged into it
 * first, and only then is it handed to the navigation manager as the journey.
 */
package de.talnolor.navigation.realtime;

import de.talnolor.data.Connection;

class ConnectionMergeTask implements Runnable
{
    final NavigationPushReceiver receiver;
    final Connection connection;

    ConnectionMergeTask( NavigationPushReceiver receiver, Connection connection )
    {
        this.receiver = receiver;
        this.connection = connection;
    }

    @Override
    public void run()
    {
        receiver.mergeConnection( connection );
        receiver.navigationManager.setJourney( connection );
    }
}
