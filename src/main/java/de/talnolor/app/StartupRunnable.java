/*
 * Drives app startup: it may load a chain of LinkedEntry steps, then walks that chain, showing
 * messages and dialogs. Dialog steps stop the walk and hand over a callback that later resumes it
 * at the entry's next. A null entry or an unknown order ends startup in finishLoading. The
 * activity's threadRunning and skipLoad fields stop the load from running again once it has
 * started or finished.
 */
package de.talnolor.app;

import android.content.Intent;

import de.talnolor.android.TalnolorStarter;
import de.talnolor.android.R;
import de.talnolor.framework.ConfirmDialog;
import de.talnolor.framework.InfoDialog;
import de.talnolor.main.LinkedEntry;

class StartupRunnable implements Runnable {
    final TalnolorBaseApp activity;

    StartupRunnable(TalnolorBaseApp activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Order 0 falls to the default case, so when loading is skipped the walk finishes at once.
        LinkedEntry result = new LinkedEntry(null, null, 0);

        // skipLoad is set before loading, so a run that reaches this check meanwhile skips the
        // load; finishLoading clears the flag again.
        if (!activity.threadRunning.get() && !activity.skipLoad) {
            activity.skipLoad = true;
            activity.runOnUiThread(new ShowProgressRunnable(this));
            result = activity.createAppDelegate();
            activity.runOnUiThread(new MapScreenRunnable(this));
        }

        activity.startLoading();
        handleResult(result);
    }

    final void handleResult(LinkedEntry discinfo) {
        if (discinfo == null) {
            finishLoading();
        }
        else {
            // Example: for a chain of 1, then 2, then null, the message is shown, the info dialog
            // opens and the walk pauses. StartupContinueCallback then resumes with null, and
            // finishLoading runs.
            switch (discinfo.getOrder()) {
            case 1:
                activity.showMessage(discinfo.getValue(), true);
                handleResult(discinfo.getNext());
                break;
            case 2:
                activity.showScreenDirect(new InfoDialog(activity, discinfo.getKey(), discinfo.getValue(), new StartupContinueCallback(this, discinfo), 0));
                break;
            case 5:
                activity.showScreenDirect(new ConfirmDialog(activity, new UpdateCheckCallback(this, discinfo), discinfo.getKey(), discinfo.getValue(), 0));
                break;
            case 6:
                activity.showScreenDirect(new ConfirmDialog(activity, new DataLoadCallback(this, discinfo), discinfo.getKey(), discinfo.getValue(), discinfo.getFlags(), activity.getString(R.string.haf_yes), activity.getString(R.string.haf_no)));
                break;
            case 3:
                // Closing this dialog exits through RefreshCallback, so startup never continues
                // past it.
                activity.showScreenDirect(new InfoDialog(activity, discinfo.getKey(), discinfo.getValue(), new RefreshCallback(activity), 0));
                break;
            case 4:
                // Restarts through the starter instead of calling finishLoading.
                Intent intent = new Intent();
                intent.setClass(activity, TalnolorStarter.class);
                // The starter replaces the current task. The pid tells it which process to restart.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("RestartProcess", android.os.Process.myPid());
                activity.startActivity(intent);
                break;
            default:
                finishLoading();
                break;
            }
        }
    }

    private void finishLoading() {
        if (!activity.isFinishing()) {
            // Marks loading as done, so later runs skip createAppDelegate.
            activity.threadRunning.set(true);
            activity.skipLoad = false;
            // A handled intent is cleared from the activity; otherwise the main stack opens.
            if (activity.handleIntent()) {
                activity.setIntent(null);
            }
            else {
                activity.openStackLater(activity.getMainStack());
            }
            activity.runOnUiThread(new SplashColorRunnable(this));
        }
    }
}
