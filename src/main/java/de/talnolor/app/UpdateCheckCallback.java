/*
 * Answers the update confirm dialog shown during startup. Yes launches the updater activity and
 * finishes this activity.
 */
package de.talnolor.app;

import android.content.Intent;

import de.talnolor.main.LinkedEntry;
import de.talnolor.main.StateListener;

class UpdateCheckCallback implements StateListener {

    final StartupRunnable outer;
    final LinkedEntry result;

    UpdateCheckCallback(StartupRunnable outer2, LinkedEntry result2) {
        outer = outer2;
        result = result2;
    }

    @Override
    public void onStateChanged(boolean confirmed, int errorCode) {
        if (confirmed) {
            Intent appStart = new Intent();
            appStart.setClassName(outer.activity.getPackageName(), "de.talnolor.updater.MainActivity");
            appStart.addFlags(268435456);
            outer.activity.startActivity(appStart);
            outer.activity.finish();
        }
        else if (AppConfig.getInstance().getSearchMethod() == SearchMethod.OFFLINE) {
            outer.activity.finish();
        }
        else {
            outer.handleResult(result.getNext());
        }
    }
}
