/*
 * Switches the app to a named screen stack, with special handling for "livemap". If the named
 * stack is already current and non-empty, it is reset to a single screen: its bottom screen, or a
 * map screen for livemap. Otherwise the stack becomes current, the pair action runs for the old
 * and new names, and the stack's top screen is shown with bit 0x10000 set in the flags. An empty
 * livemap stack gets a map screen instead.
 */
package de.talnolor.app;

import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.WebViewPage;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.utils.AppUtils;

import java.util.Stack;

class LiveMapShowRunnable implements Runnable
{
    final TalnolorBaseApp app;
    final String screenName;

    LiveMapShowRunnable(TalnolorBaseApp app,String screenName) {
        this.app = app;
        this.screenName = screenName;
    }

    @Override
    public void run()
    {
        if (AppUtils.isTest)
        {
            // In AppUtils.isTest mode, the requested pane count comes from the weight of the named
            // screen before anything else changes.
            app.tabletManager.setRequestedPanes(app.tabletManager.getPaneWeight(screenName));
        }
        String stackName = screenName;
        Stack curStack = (Stack) app.screenStacks.get(stackName);
        int transition;
        // Transition 0 is used for an existing non-empty stack or a new livemap stack, and 1 when
        // openStack had to be called. It becomes 2 later when a non-empty stack's top screen is
        // shown.
        if (curStack != null && !curStack.isEmpty())
        {
            transition = 0;
        }
        else
        {
            // livemap is created here as an empty stack, while any other name goes through
            // openStack.
            if (stackName.equals("livemap"))
            {
                curStack = new Stack();
                app.screenStacks.put("livemap", curStack);
                transition = 0;
            }
            else
            {
                app.openStack(stackName);
                transition = 1;
                curStack = (Stack) app.screenStacks.get(stackName);
            }
        }
        app.overlayScreen = null;
        if (app.currentStackName != null && app.currentStackName.equals(stackName) && !curStack.isEmpty())
        {
            BaseDialogFragment newScreen = (BaseDialogFragment) curStack.get(0);

            // A WebViewPage at the bottom is reloaded before it becomes the only screen again.
            if (newScreen instanceof WebViewPage)
            {
                ((WebViewPage) newScreen).loadPage(null, true);
            }
            // Clearing and pushing one screen leaves the reselected stack holding exactly that
            // screen.
            curStack.clear();
            if (stackName.equals("livemap"))
            {
                // In AppUtils.isTest mode, a single secondaryMapScreen is created once and reused.
                // Otherwise each reset builds a new BasicMapScreen and restores its map area.
                if (AppUtils.isTest)
                {
                    if (app.secondaryMapScreen == null)
                    {
                        app.secondaryMapScreen = new BasicMapScreen("livemap", app, null);
                        app.secondaryMapScreen.restoreMapArea();
                    }
                    newScreen = app.secondaryMapScreen;
                }
                else
                {
                    newScreen = new BasicMapScreen("livemap", app, null);
                    ((BasicMapScreen) newScreen).restoreMapArea();
                }
            }
            curStack.add(newScreen);
            app.showScreenAtIndex(newScreen, transition);
        }
        else
        {
            String oldStackName = app.currentStackName;
            app.currentStackName = stackName;
            // runPairAction receives the previous stack name, which is null if no stack was
            // current yet.
            app.runPairAction(oldStackName, app.currentStackName);
                                                          
            if (AppUtils.isTest)
            {
                // The pane layout is locked exactly when the new stack is a full-screen page.
                app.tabletManager.setLocked(app.tabletManager.isFullScreenPage(app.currentStackName));
            }

            BaseDialogFragment newScreen;
            // Only an empty livemap stack gets a map screen pushed here; it is shown with
            // transition 0.
            if (stackName.equals("livemap") && curStack.isEmpty())
            {
                if (AppUtils.isTest)
                {
                    if (app.secondaryMapScreen == null)
                    {
                        app.secondaryMapScreen = new BasicMapScreen("livemap", app, null);
                        app.secondaryMapScreen.restoreMapArea();
                    }
                    newScreen = app.secondaryMapScreen;
                    curStack.add(newScreen);
                }
                else
                {
                    newScreen = new BasicMapScreen("livemap", app, null);

                    ((BasicMapScreen) newScreen).restoreMapArea();
                    curStack.add(newScreen);
                }
            }
            else
            {
                if (!curStack.isEmpty())
                {
                    newScreen = (BaseDialogFragment) curStack.peek();
                    transition = 2;
                }
                else
                {
                    // An empty stack other than livemap passes a null screen to showScreenAtIndex.
                    newScreen = null;
                }
            }
            // the stack has changed
            app.showScreenAtIndex(newScreen, 0x10000 | transition);
        }
    }

}
