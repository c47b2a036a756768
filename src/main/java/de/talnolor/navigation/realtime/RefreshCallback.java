/*
 * Request listener for the push-triggered refresh: a delivered connection is passed to the
 * receiver for the main-thread merge, and the two failure callbacks only log in debug builds.
 * Callbacks not overridden keep the NoOpListener behaviour.
 */
package de.talnolor.navigation.realtime;

import android.util.Log;

import de.talnolor.app.NetworkException;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.request2.NoOpListener;
import de.talnolor.utils.AppUtils;

class RefreshCallback extends NoOpListener
{
    final NavigationPushReceiver receiver;

    RefreshCallback( NavigationPushReceiver receiver )
    {
        this.receiver = receiver;
    }

    /**
     * allSiblings is ignored; only the refreshed connection is passed on.
     */
    @Override
    public void onConnectionUpdate( Connection connection, ConnectionList allSiblings )
    {
        // hand the result over to the main thread
        receiver.postConnectionUpdate( connection );
    }

    @Override
    public void onResult( ServiceResult sr )
    {
        // Handled as a failed refresh; detail and status are logged and the journey stays as it
        // is.
        if ( AppUtils.isDebugBuild() )
        {
            Log.e( "NavigationPushReceiver",
                    "NavigationPushReceiver could not refresh connection. RequestError: " +
                            sr.getDetail() + "(" + sr.getStatus() + ")"
            );
        }
    }

    @Override
    public void onError( NetworkException e )
    {
        if ( AppUtils.isDebugBuild() )
        {
            Log.e( "NavigationPushReceiver",
                    "NavigationPushReceiver could not refresh connection. InternetException:", e );
        }
    }
}
