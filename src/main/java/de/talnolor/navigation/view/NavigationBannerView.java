/*
 * Banner showing the current navigation instruction, opening the map when the text is tapped and
 * asking for confirmation before stopping navigation. The navigation mode is read once when the
 * views are created. bindNavigation attaches a BannerNavigationListener to the screen's navigation
 * manager, and unbindNavigation must later be called with a screen that resolves to the same
 * manager. Every visibility change goes through updateVisibility, which posts a VisibilityUpdater
 * to the main looper, so listeners may call it from any thread.
 */
package de.talnolor.navigation.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.app.NavigationMode;
import de.talnolor.navigation.NavigationManagerHolder;
import de.talnolor.navigation.manager.NavigationCallback;
import de.talnolor.navigation.manager.NavigationManager;

/**
 * View showing the current navigation instruction and a button to stop the navigation.
 *
 * The banner is only shown when navigation runs in background mode.
 */
public class NavigationBannerView extends LinearLayout
{
    AppContextProvider screen;
    private BannerNavigationListener navigationListener;
    boolean isBackgroundNavigation;
    /**
     * The owner's wish; the banner is shown only when this is true, background navigation is on
     * and navigation has started.
     */
    boolean visibilityRequested = true;
    TextView instructionView;


    public NavigationBannerView( Context context )
    {
        super( context );
        initViews();
    }


    public NavigationBannerView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        initViews();
    }

    public NavigationBannerView( Context context, AttributeSet attrs, int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
        initViews();
    }


    private void initViews()
    {
        setOrientation( HORIZONTAL);
        // Read only here, so a later change of the configured mode does not affect an existing
        // banner.
        isBackgroundNavigation = AppConfig.getInstance().getNavigationMode() == NavigationMode.BACKGROUND;

        LayoutInflater.from( getContext() ).inflate( R.layout.haf_view_navigation_banner, this );

        instructionView = (TextView) findViewById( R.id.text_instruction );
        if ( instructionView != null)
        {
            instructionView.setOnClickListener( new MapButtonListener( this ) );
        }

        final View stopNavigation = findViewById( R.id.button_stop_navigation );
        if ( stopNavigation != null)
        {
            stopNavigation.setOnClickListener( new StopNavigationClickListener( this ) );
        }
    }


    public void bindNavigation( AppContextProvider screen )
    {
        // Outside background mode the banner is hidden and screen stays null, which also disables
        // both click listeners.
        if ( !isBackgroundNavigation  )
        {
            updateVisibility( false);
            return;
        }

        this.screen = screen;
        navigationListener = new BannerNavigationListener( this );

        NavigationManager manager = NavigationManagerHolder.getInstance( screen );
        manager.addListener( (NavigationCallback) navigationListener );

        // If navigation is already running, the text is filled in at once instead of waiting for
        // the next progress callback, and the banner is shown.
        if ( manager.isStarted() )
        {
            navigationListener.onConnectionIndexChanged( manager.getProgress(), manager.getMaxProgress() );
            updateVisibility( true );
        }
    }


    public void unbindNavigation( AppContextProvider screen )
    {
        final NavigationManager manager = NavigationManagerHolder.getInstance( screen );
        // The listener was registered through its NavigationCallback type, so it is removed
        // through the same type.
        manager.removeListener( (NavigationCallback) navigationListener );
        navigationListener = null;
    }


    public void setVisibilityRequested( boolean visibilityRequested )
    {
        this.visibilityRequested = visibilityRequested;

        // Example: requested true in background mode but navigation not started gives false, so
        // the banner stays hidden until a start event restores it.
        boolean show = visibilityRequested && isBackgroundNavigation && NavigationManagerHolder.getInstance( screen )
                .isStarted();
        updateVisibility( show);
    }


    void updateVisibility( boolean visible )
    {
        // post the change to the main thread
        new Handler( Looper.getMainLooper() ).post( new VisibilityUpdater( this , visible) );
    }

}
