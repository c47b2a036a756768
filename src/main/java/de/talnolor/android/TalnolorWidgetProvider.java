/*
 * Widget broadcast receiver that keeps scheduling state in the "prefer" preferences: active,
 * screen, lastonline and nextsearch. It arms an RTC alarm that broadcasts "widget.extra" back to
 * itself, which refreshes all widgets through WidgetService. Battery low and okay switch active
 * off and on, screen off and on switch screen, and each change reschedules. scheduleUpdate arms
 * the alarm only while active and screen are both true and some widget has a readable stored
 * request. It starts ScreenStateService while active with such data and stops it otherwise.
 */
package de.talnolor.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import de.talnolor.cache.RecordStoreMap;
import de.talnolor.data.request.SearchRequest;
import de.talnolor.utils.AppUtils;

public class TalnolorWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager
            appWidgetManager, int[] appWidgetIds) {
        // 60000 * 5 asks for the next run five minutes ahead.
        TalnolorWidgetProvider.scheduleUpdate(context, System
                .currentTimeMillis() + 60000 * 5);
        updateAllWidgets(context);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context,
                                          AppWidgetManager manager, int appWidgetId, Bundle newOptions) {
        refreshWidget(context, appWidgetId);
    }

    @Override
    public void onEnabled(Context context) {
        setActive(context, true);
        setScreenState(context, true);
    }

    @Override
    public void onDisabled(Context context) {
        setActive(context, false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super dispatches the standard widget broadcasts to onUpdate, onEnabled and the other
        // callbacks first. The chain below then handles the remaining actions.
        super.onReceive(context, intent);
        if (intent.getAction() != null && intent.getAction().equals(Intent
                .ACTION_BATTERY_LOW)) {
            setActive(context, false);
        } else if (intent.getAction() != null && intent.getAction().equals
                (Intent.ACTION_BATTERY_OKAY)) {
            setActive(context, true);
        } else if (intent.getAction() != null && intent.getAction().equals
                (Intent.ACTION_SCREEN_OFF)) {
            setScreenState(context, false);
        } else if (intent.getAction() != null && intent.getAction().equals
                (Intent.ACTION_SCREEN_ON)) {
            setScreenState(context, true);
        } else if (intent.getAction() != null && intent.getAction().equals
                ("widget.extra")) {
            updateAllWidgets(context);
        } else if (intent.getAction() != null && intent.getAction().equals
                (AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
            // The deleted widget's stored request is removed under its id as a decimal string, the
            // same key that scheduleUpdate reads.
            int wid = intent.getIntExtra("widget.appwidgetid",
                    -1);
            if (wid != -1) {
                RecordStoreMap.open(context, "widgetdata").remove(String
                        .valueOf(wid));
            }
        } else if (intent.getAction() != null && intent.getAction().equals
                ("widget.online")) {
            int wid = intent.getIntExtra("widget.appwidgetid",
                    -1);
            if (wid != -1) {
                // Zeroing lastonline makes online data due at once. lastonline + 5 minutes becomes
                // 300000 ms after the epoch, long past, so scheduleUpdate's minimum lands in the
                // past and WidgetService stamps a fresh lastonline.
                resetLastOnline(context);
                refreshWidget(context, wid);
            }
        } else {
            Log.w("WIDGET LOG", "no intent handling possible: " + intent
                    .getAction());
        }
    }

    private void refreshWidget(Context context, int wid) {
        startWidgetService(context, new int[]{wid});
    }

    private void resetLastOnline(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences
                ("prefer", Context.MODE_PRIVATE).edit();
        editor.putLong("lastonline", 0L);
        editor.commit();
    }

    public static void scheduleUpdate(Context context, long time) {
        Intent intent = new Intent(context, TalnolorWidgetProvider.class);
        intent.setAction("widget.extra");
        // Request code 0 with the same intent yields the same PendingIntent on every call, so
        // cancel and set below always act on the one alarm.
        PendingIntent pintent = PendingIntent.getBroadcast(context, 0, intent,
                0);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context
                .ALARM_SERVICE);
        SharedPreferences pref = context.getSharedPreferences
                ("prefer", Context.MODE_PRIVATE);
        int[] ids = WidgetService.getAllWidgetIds(context);

        boolean dataAvailable = false;
        // The search ends at the first widget whose stored bytes parse into a request. Missing or
        // unreadable data throws and is skipped.
        if (ids != null && ids.length > 0) {
            RecordStoreMap widgetdata = RecordStoreMap.open(context,
                    "widgetdata");
            for (int j = 0; j < ids.length; j++) {
                try {
                    SearchRequest.fromBytes(widgetdata.getBytes(String
                            .valueOf(ids[j])));
                    dataAvailable = true;
                    break;
                } catch (Exception e) {
                }
            }
        }

        Intent ssIntent = new Intent(context, ScreenStateService.class);

        if (pref.getBoolean("active", true) && pref.getBoolean("screen",
                true) && dataAvailable) {
            alarm.cancel(pintent);
            // update online-data every 5min max
            long updateTime = (pref.getLong("lastonline",
                    0L) + (1000 * 60 * 5)) / (1000 * 60) * (1000 * 60);
            // update display every minute
            long nextSearchTime = time / (1000 * 60) * (1000 * 60);

            long storedNextSearch = pref.getLong("nextsearch", System
                    .currentTimeMillis() + (1000 * 60 * 5));
            // Example: lastonline 10:03:27 gives updateTime 10:08:00, and time 10:06:40 gives
            // 10:06:00, so nextUpdate is 10:06:00. A stored nextsearch is used only if it is still
            // in the future, and it defaults to now plus five minutes.
            long nextUpdate = Math.min(nextSearchTime, updateTime);
            if (storedNextSearch > System.currentTimeMillis()) {
                nextUpdate = Math.min(storedNextSearch, nextUpdate);
            }
            SharedPreferences.Editor editor = pref.edit();
            editor.putLong("nextsearch", nextUpdate);
            editor.commit();
            // An RTC alarm does not wake a sleeping device, so it fires at the first wake after
            // nextUpdate.
            alarm.set(AlarmManager.RTC, nextUpdate, pintent);
        }

        // This depends only on active and data, not on the screen flag, so ScreenStateService
        // keeps running while the screen is off.
        if (pref.getBoolean("active", true) && dataAvailable) {
            context.startService(ssIntent);
        } else {
            alarm.cancel(pintent);
            context.stopService(ssIntent);
        }
    }

    private void setActive(Context context, boolean active) {
        SharedPreferences.Editor editor = context.getSharedPreferences
                ("prefer", Context.MODE_PRIVATE).edit();
        editor.putBoolean("active", active);
        editor.commit();
        // Rescheduling right after the commit applies the new flag, either arming or cancelling
        // the alarm.
        TalnolorWidgetProvider.scheduleUpdate(context, System
                .currentTimeMillis() + 60000 * 5);
    }

    private void setScreenState(Context context, boolean state) {
        SharedPreferences pref = context.getSharedPreferences("prefer",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("screen", state);
        editor.commit();
        // Resumes at the stored next search time, defaulting to five minutes ahead when none is
        // stored.
        TalnolorWidgetProvider.scheduleUpdate(context, pref.getLong
                ("nextsearch", System.currentTimeMillis() + 60000 * 5));
    }

    public static void updateAllWidgets(Context context) {
        startWidgetService(context, WidgetService.getAllWidgetIds(context));
    }

    public static void startWidgetService(Context context, int[] widgetIds) {
        // Below SDK level 7 no service is started. WidgetService is looked up by name, and if the
        // class is absent only a log line is written.
        if (AppUtils.getSdkVersion() >= 7) {
            try {
                Class widgetServiceClass = Class.forName("de.talnolor.android" +
                        ".WidgetService").asSubclass(Service.class);
                Intent widgetServiceIntent = new Intent(context,
                        widgetServiceClass);
                widgetServiceIntent.putExtra("widget.appwidgetid",
                        widgetIds);
                context.startService(widgetServiceIntent);
            } catch (ClassNotFoundException e) {
                Log.i("WIDGET LOG", "widget service not found");
            }
        }
    }
}
