package de.talnolor.android;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import de.talnolor.main.TalnolorApp;

/**
 * Entry of the journey planner from the launcher, notifications and restarts. It hands its intent
 * (action, data, extras) on to TalnolorApp and closes.
 * <p>
 * An intent with the extra "RestartProcess" asks for a new process: the start of the app is
 * scheduled a moment later and the given process is ended.
 */
public class TalnolorStarter extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(getIntent());
        intent.setClass(this, TalnolorApp.class);

        int restartPid = intent.getIntExtra("RestartProcess", -1);
        if (restartPid != -1) {
            intent.removeExtra("RestartProcess");
            intent.setClass(this, TalnolorStarter.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent restart = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarms.set(AlarmManager.RTC, System.currentTimeMillis() + 200, restart);
            finish();
            Process.killProcess(restartPid);
            return;
        }

        startActivity(intent);
        finish();
    }
}
