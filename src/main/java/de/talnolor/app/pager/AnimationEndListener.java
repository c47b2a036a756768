/*
 * Finishes a pane animation for TabletPaneManager. It turns off scrolling of the pane scroll view,
 * runs an optional follow-up action through the app's runOnUiThread, then updates the map offset
 * and refreshes the screen stack.
 */
package de.talnolor.app.pager;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener
{
    final TabletPaneManager owner;
    final Runnable action;

    AnimationEndListener(TabletPaneManager pager, Runnable action)
    {
        this.owner = pager;
        this.action = action;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // With scrolling disabled, LayoutWidthListener stops recomputing pane widths.
        owner.scrollView.setScrollEnabled(false);
        if (action != null)
        {
            owner.app.runOnUiThread(action);
        }
        owner.updateMapOffset();
        owner.app.refreshStack();
    }
}
