/*
 * Application activity lifecycle callbacks that turn on the NFC controller's foreground dispatch
 * each time an activity resumes; every other lifecycle step is ignored. Foreground dispatch only
 * works for a resumed activity, so resuming is the point where it can be switched on again.
 */
package de.talnolor.locinput.nfc;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Enables the foreground dispatch once the app is resumed, for a controller that was enabled while
 * the app was not.
 */
class TagLifecycleListener implements Application.ActivityLifecycleCallbacks
{
    final NfcController controller;

    TagLifecycleListener(NfcController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        // Runs for whichever activity resumed; that activity is not passed on to the controller.
        controller.enableForegroundDispatch();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
    }
}
