package de.talnolor.android;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps the widget provider informed of the screen state. Screen on/off broadcasts reach only
 * receivers registered at run time, so this service registers one while widgets are active;
 * TalnolorWidgetProvider starts and stops it in scheduleUpdate.
 */
public class ScreenStateService extends Service {
    private TalnolorWidgetProvider receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        receiver = new TalnolorWidgetProvider();
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Restarted by the system after it is killed, so screen changes keep arriving.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
