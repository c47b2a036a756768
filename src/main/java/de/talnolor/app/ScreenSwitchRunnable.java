/*
 * Makes a fragment the app's current screen. For the outgoing screen, the keyboard is hidden and
 * the options menu closed. A BaseFragment or dialog-style outgoing screen also has its showing
 * dialog dismissed and is marked paused. The incoming screen is shown as a dialog, through the
 * tablet manager in AppUtils.isTest mode, or through displayFragment. Afterwards currentScreen,
 * the options menu, the drawer indicator and the action bar are updated.
 */
package de.talnolor.app;

import android.os.Build;

import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.BaseFragment;
import de.talnolor.utils.AppUtils;

class ScreenSwitchRunnable implements Runnable
{
    final BaseDialogFragment fragment;
    final boolean showAsDialog;
    final int flags;
    final TalnolorBaseApp app;
    
    ScreenSwitchRunnable( TalnolorBaseApp app, BaseDialogFragment event, boolean showImmediateDialog, int flags) {
        this.app = app;
        this.fragment = event;
        this.showAsDialog = showImmediateDialog;
        this.flags = flags;
    }
    
    @Override
    public void run()
    {

        // Setting the same screen again while forceRefresh is off does nothing.
        if (fragment == app.currentScreen && !app.forceRefresh)
        {
            return;
        }
        if (app.currentScreen != null && app.currentScreen.getContentView() != null)
            AppUtils.hideKeyboard(app.getContext(), app.currentScreen.getContentView());
        app.closeOptionsMenu();

        if (app.currentScreen!=null && (app.currentScreen instanceof BaseFragment || app.currentScreen.getShowsDialog()))
        {
            // Both branches dismiss a showing dialog; only the second checks the dialog for null
            // first.
            if (app.currentScreen instanceof BaseFragment && app.currentScreen.getDialog().isShowing())
            {
                app.currentScreen.getDialog().dismiss();
            }
            else if (app.currentScreen.getDialog() != null && app.currentScreen.getDialog().isShowing())
            {
                app.currentScreen.getDialog().dismiss();
            }
            app.currentScreen.markPaused();
        }
        
        if (fragment != null)
        {
            if (fragment instanceof BaseFragment)
            {
                // A BaseFragment takes over the layout id of the screen it replaces. It is shown
                // through its own dialog, not the fragment manager.
                if (app.currentScreen != null)
                    fragment.setLayoutId(app.currentScreen.getLayoutId());
                fragment.getDialog().show();
                fragment.markResumed();
            }
            else
            {
                if (showAsDialog)
                {
                    // The screen title serves as the fragment manager tag.
                    fragment.show(app.getSupportFragmentManager(), fragment.getTitle());
                }
                else
                {
                    if (AppUtils.isTest)
                    {
                        // The map is toggled whenever its maximized state disagrees with whether
                        // the current stack is a full-screen page. The layout is then locked while
                        // the map is maximized.
                        if ((app.tabletManager.isFullScreenPage(app.currentStackName) && !app.tabletManager.isMapMaximized())
                                || (!app.tabletManager.isFullScreenPage(app.currentStackName) && app.tabletManager.isMapMaximized()))
                        {
                            app.tabletManager.toggleMap();
                        }
                        
                        app.tabletManager.applyTransition(flags);
                        
                        app.tabletManager.setLocked(app.tabletManager.isMapMaximized());
                    }
                    else
                    {
                        app.displayFragment(fragment);
                    }
                    // announceForAccessibility exists from API 16 (Jelly Bean) on, so older
                    // devices skip the announcement.
                    if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN)
                    {
                        app.contentFrame.announceForAccessibility(fragment.getTitleText());
                    }
                }
            }
        }

        // currentScreen is set even when fragment is null, which leaves the app with no current
        // screen.
        app.currentScreen = fragment;

        app.supportInvalidateOptionsMenu();
        // With home-as-up on, the drawer toggle is synced and its indicator enabled. Otherwise the
        // drawer menu is closed and the indicator disabled.
        if (app.homeAsUpEnabled && app.navigationDrawer != null)
        {
            app.navigationDrawer.syncToggle();
            app.navigationDrawer.setIndicatorEnabled(true);
            app.updateNavigationUp();
        }
        else if (!app.homeAsUpEnabled && app.navigationDrawer != null)
        {
            app.navigationDrawer.closeMenu();
            app.navigationDrawer.setIndicatorEnabled(false);
        }

        app.updateActionBar();
    }
}
