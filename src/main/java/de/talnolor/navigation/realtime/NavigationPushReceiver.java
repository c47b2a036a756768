/*
 * Listens for local "push-data-update" broadcasts and refreshes the navigated journey when one
 * carries this receiver's sid. A search request is built from the navigation manager's connection
 * info, a RefreshCallback is attached to it, and a new thread runs ConnectionRefreshTask. When the
 * request delivers a connection, RefreshCallback calls postConnectionUpdate, which queues a
 * ConnectionMergeTask on the main thread to merge and install it. Nothing is received until
 * register is called, and unregister must use the same context. Failures are signalled with
 * UpdateException inside this class and only logged, in debug builds.
 */
package de.talnolor.navigation.realtime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import de.talnolor.data.Connection;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.SegmentHolder;
import de.talnolor.data.request2.CancelableRequest;
import de.talnolor.data.request2.ConnectionFormatter;
import de.talnolor.navigation.manager.NavigationManager;
import de.talnolor.utils.AppUtils;

/**
 * Refreshes the navigated connection when a push update for the matching sid is received.
 */
public class NavigationPushReceiver extends BroadcastReceiver
{
    private Context context;
    /* pkg */ NavigationManager navigationManager;
    private String sid;

    public NavigationPushReceiver( @NonNull Context context, @NonNull NavigationManager navigationManager, String sid )
    {
        this.context = context;
        this.navigationManager = navigationManager;
        this.sid = sid;
    }

    public void register()
    {
        if ( AppUtils.isDebugBuild() )
        {
            Log.d( "NavigationPushReceiver", "NavigationPushReceiver.register()" );
        }
        LocalBroadcastManager.getInstance( context ).registerReceiver( this, new IntentFilter( "push-data-update" ) );
    }

    public void unregister()
    {
        if ( AppUtils.isDebugBuild() )
        {
            Log.d( "NavigationPushReceiver", "NavigationPushReceiver.unregister()" );
        }
        LocalBroadcastManager.getInstance( context ).unregisterReceiver( this );
    }

    @Override
    public void onReceive( Context context, Intent intent )
    {
        // An intent without a "sid" extra yields null, which never equals the stored sid, so it is
        // logged as invalid rather than refreshed.
        if ( sid.equals( intent.getStringExtra( "sid" ) ) )
        {
            try
            {
                updateConnection();
            } catch ( UpdateException ex )
            {
                logUpdateError();
            }
        }
        else
        {
            logInvalidSid( intent );
        }
    }

    private void logInvalidSid( Intent intent )
    {
        if ( AppUtils.isDebugBuild() )
        {
            Log.e( "NavigationPushReceiver", "NavigationPushReceiver ignored intent with invalid sid: " +
                    intent.getStringExtra( "sid" ) );
        }
    }

    /**
     * Both failure cases, no journey id and no request, end in UpdateException so that onReceive
     * logs them the same way.
     */
    private void updateConnection() throws UpdateException
    {
        if ( canUpdateConnection() )
        {
            CancelableRequest request = ConnectionFormatter.createSearchSource( context, navigationManager.getConnectionInfo() );
            if ( request != null )
            {
                request.addListener( new RefreshCallback( this ) );
                // The listener is attached before the thread starts, so a fast result cannot
                // arrive with no listener registered.
                Thread thread = new Thread( new ConnectionRefreshTask( this, request ) );
                thread.start();
            }
            else
            {
                throw new UpdateException();
            }
        }
        else
        {
            throw new UpdateException();
        }
    }

    private void logUpdateError()
    {
        if ( AppUtils.isDebugBuild() )
        {
            Log.e( "NavigationPushReceiver", "NavigationPushReceiver cannot update connection" );
        }
    }

    private boolean canUpdateConnection()
    {
        // A refresh is only attempted for a journey that exists and has a non-empty id.
        return navigationManager.getJourney() != null
                && !TextUtils.isEmpty( navigationManager.getJourney().getId() );
    }

    /* pkg */ void postConnectionUpdate( @NonNull Connection newConnection )
    {
        // May be called on whatever thread the request reports on; merging and setting the journey
        // are moved to the main thread.
        AppUtils.runOnMainThread( new ConnectionMergeTask( this, newConnection ) );
    }

    /* pkg */ final void mergeConnection( Connection newConnection )
    {
        // Sections are paired by index: section idx of the new connection receives the connection
        // map of section idx of the current journey, and, where the current section is a
        // SegmentHolder, its segments as well.
        if ( isRealtimeMergeEnabled() )
        {
            Connection currentConnection = navigationManager.getJourney();
            for ( int idx = 0; idx < newConnection.getSectionCount(); idx++ )
            {
                SectionDetail currentSection = currentConnection.getSection( idx );
                SectionDetail newSection = newConnection.getSection( idx );
                newSection.onConnectionMap( currentSection.getConnectionMap() );
                if ( currentSection instanceof SegmentHolder )
                {
                    ( (SegmentHolder) newSection ).setSegments(
                            ( (SegmentHolder) currentSection ).getSegments() );
                }
            }
        }
    }

    private boolean isRealtimeMergeEnabled()
    {
        // A constant false, so mergeConnection copies nothing and ConnectionMergeTask installs the
        // refreshed connection unchanged.
        return false;
    }
}
