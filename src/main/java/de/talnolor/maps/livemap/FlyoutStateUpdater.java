/*
 * Applies one requested flyout state change for a FlyoutController. run compares the controller's
 * current state with the requested one and then shows, collapses or animates the flyout view,
 * calling the hide, show or visibility hooks on the current and previous flyout contents. After
 * whichever branch ran, it restarts the controller's state tracker, destroys the previous flyout
 * content and clears the content-changed flag.
 */
package de.talnolor.maps.livemap;

import android.view.View;
import android.view.animation.Animation;

import de.talnolor.android.R;
import de.talnolor.maps.flyout.FlyoutAnimation;

class FlyoutStateUpdater implements Runnable
{

    final FlyoutController controller;

    /**
     * Requested state; the switch keys on the controller's current state, and this value is only
     * checked inside the OPENED and default branches.
     */
    final FlyoutState newState;

    FlyoutStateUpdater(FlyoutController controller, FlyoutState newState)
    {
        this.controller = controller;
        this.newState = newState;
    }

    @Override
    public void run()
    {
        final FlyoutState currentState = controller.state;
        switch (currentState)
        {
            case OPENED:
                if (newState == FlyoutState.CLOSED)
                {
                    controller.flyout.setVisibility(View.VISIBLE);
                    controller.flyout.startAnimation(controller.flyinAnimation);
                    break;
                }
                if (newState == FlyoutState.EXPANDED)
                {
                    // When the content has changed, the outgoing previous flyout is hidden,
                    // otherwise the current one is; the new content is loaded only after the
                    // collapse.
                    if (controller.previousFlyout != null && controller.contentChanged)
                    {
                        controller.previousFlyout.onHide();
                    }
                    if (controller.currentFlyout != null && !controller.contentChanged)
                    {
                        controller.currentFlyout.onHide();
                    }
                    controller.flyout.collapse();
                    if (controller.currentFlyout != null && controller.contentChanged)
                    {
                        controller.updateFlyoutContent();
                    }
                }
                break;
            case EXPANDED:
                if (controller.currentFlyout != null)
                {
                    controller.currentFlyout.onShow();
                }
                break;
            default:
                // Any other current state: unless the request is CLOSED, the content is told it is
                // no longer visible and an animation from 0 to the flyout's total height is
                // started with the hide listener attached.
                if (newState != FlyoutState.CLOSED)
                {
                    if (controller.currentFlyout != null)
                    {
                        controller.currentFlyout.onVisibilityChanged(false);
                    }
                    FlyoutHideListener hideListener = new FlyoutHideListener(controller);
                    // When the screen fragment is not attached, no animation runs and the hide
                    // listener is called directly with a null animation, so its end-of-hide work
                    // still happens.
                    if (controller.mapScreen.isAdded())
                    {
                        Animation closer = new FlyoutAnimation(
                                Animation.ABSOLUTE, 0f,
                                Animation.ABSOLUTE, controller.flyout.getTotalHeight(),
                                controller.mapScreen.getResources().getInteger(R.integer.haf_duration_flyout_hide));
                        closer.setAnimationListener(hideListener);
                        controller.flyout.startAnimation(closer);
                    }
                    else
                    {
                        hideListener.onAnimationEnd(null);
                    }
                }
                break;
        }
        controller.stateTracker.start();
        // Destroying the previous content must come after the switch, because the OPENED to
        // EXPANDED branch may still call onHide on it.
        if (controller.previousFlyout != null)
        {
            controller.previousFlyout.onDestroy();
        }
        controller.previousFlyout = null;
        controller.contentChanged = false;
    }
}
