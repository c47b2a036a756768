/*
 * Routes a map-screen tap to the screens on top of a stack. The earlier pending screen is first
 * told the map screen is shown. Then the visible screens are asked from the top down, and the
 * first one that accepts the tap becomes the new pending screen.
 */
package de.talnolor.app;

import de.talnolor.framework.BaseDialogFragment;

import java.util.Stack;

class FocusScreenRunnable implements Runnable
{
    final TalnolorBaseApp app;
    final Stack stack;

    FocusScreenRunnable(TalnolorBaseApp app, Stack stack) {
        this.app = app;
        this.stack = stack;
    }

    @Override
    public void run()
    {
        if (stack != null)
        {
            if (app.pendingScreen != null)
            {
                app.pendingScreen.onMapScreenShown(app.mapScreen);
            }

            int numScreens = app.tabletManager.getPaneCount();

            // only the visible screens on top of the stack are asked
            int idxPosition = Math.max(0, stack.size() - numScreens);

            for (int i = stack.size() - 1; i >= idxPosition; i--)
            {
                BaseDialogFragment baseScreen = (BaseDialogFragment) stack.get(i);

                if (baseScreen.onMapScreenTap(app.mapScreen))
                {
                    app.pendingScreen = baseScreen;
                    break;
                }
            }
        }
    }
}
