/*
 * Runs on the main thread every 60 seconds, calling onRelease on the controller's current flyout
 * while the flyout is expanded or opened. Scheduling happens only while the controller's
 * dismissing flag is set, which MapLifecycleListener sets on resume and clears on pause.
 */
package de.talnolor.maps.livemap;

import android.os.Handler;
import android.os.Looper;

class RefreshTimer implements Runnable
{

    final FlyoutController controller;

    private Handler handler;

    RefreshTimer(FlyoutController controller)
    {
        this.controller = controller;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run()
    {
        if (isExpandedOrOpened() && controller.currentFlyout != null)
        {
            controller.currentFlyout.onRelease();
            start();
        }
        else
        {
            // Leaving those states cancels any pending run.
            handler.removeCallbacks(this);
        }
    }

    public void start()
    {
        scheduleAfter(60000);
    }

    public void refreshNow()
    {
        scheduleAfter(0);
    }

    private void scheduleAfter(long millis)
    {
        if (isExpandedOrOpened() && controller.dismissing)
        {
            handler.postDelayed(this, millis);
        }
        else
        {
            handler.removeCallbacks(this);
        }
    }

    private boolean isExpandedOrOpened()
    {
        return (controller.getState() == FlyoutState.EXPANDED || controller.getState() == FlyoutState.OPENED);
    }
}
