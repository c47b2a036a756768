/*
 * Arms, tracks and cancels exact alarms for the stop alerts of connections, each delivered as a
 * service intent to ConnectionAlertNotificationService. Each alert's serialized form is a key in
 * the persistent "stopalerts" store, mapped to its notification id, and schedule and cancel keep
 * that map and the reserved ids in step. The same serialized key becomes the intent action, so
 * alerts get distinct PendingIntents despite the shared request code 0, and cancel can rebuild the
 * exact one. cancelAll and hasAlerts find a connection's alerts by deserializing each key. The
 * AlarmManager is fetched lazily and cached in a static field.
 */
package de.talnolor.notification.alert2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import de.talnolor.android.R;
import de.talnolor.cache.KeyValueStore;
import de.talnolor.cache.PersistentKeyValueStore;
import de.talnolor.data.Connection;
import de.talnolor.notification.alert.StopAlert;
import de.talnolor.notification.service.ConnectionAlertNotificationService;
import de.talnolor.notification.service.NotificationIds;
import de.talnolor.utils.AppUtils;


class StopAlertScheduler {
    private static AlarmManager alarmManager = null;



    static boolean schedule(Context context, StopAlert alert) {
        String alertKey = alert.serialize();

        KeyValueStore p = PersistentKeyValueStore.getStore("stopalerts");

        int notificationId;
        // A stored alert keeps its notification id, so rescheduling it replaces the alarm instead
        // of taking a new id.
        if (exists(context, alert)) {
            notificationId = Integer.valueOf(p.get(alertKey));
        } else {
            notificationId = NotificationIds.allocateId(context, true);
        }

        // Runs for both new and reused ids: it rewrites the entry and reserves the id again.
        addAlert(context, notificationId, alertKey, p);

        if(alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
        // Scheduling the same key again yields the same PendingIntent, with extras refreshed by
        // FLAG_UPDATE_CURRENT, and AlarmManager replaces its earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, createIntent(context, alert, notificationId), PendingIntent.FLAG_UPDATE_CURRENT);
        // Same API split as for checkout reminders: Doze-tolerant from 23, exact from 19, plain
        // set below.
        if(AppUtils.getSdkVersion() >= 23){
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alert.getTriggerTime(), pendingIntent);
        }
        else if(AppUtils.getSdkVersion() >= 19){
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, alert.getTriggerTime(), pendingIntent);
        }
        else{
            alarmManager.set(AlarmManager.RTC_WAKEUP, alert.getTriggerTime(), pendingIntent);
        }
        // Returns true on every path.
        return true;
    }

    /**
     * Adds the alert to the user preferences and the local manager list.
     * @param alertKey
     */
    private static void addAlert(Context context, int notificationId, String alertKey, KeyValueStore p) {
        // Stored as a decimal string; schedule and cancel parse it back with Integer.valueOf.
        p.put(alertKey, "" + notificationId);
        NotificationIds.reserveId(context, notificationId);
    }

    /**
     * Removes the alert from user preferences and local manager list.
     * @param alertKey
     */
    private static void removeAlert(Context context, final int notificationId, final String alertKey, KeyValueStore p) {
        p.remove(alertKey);
        NotificationIds.releaseId(context, notificationId);
    }

    /**
     * Checks the existence of the given alert.
     *
     * @param alert
     * @return
     */
    static boolean exists(Context context, StopAlert alert) {
        KeyValueStore p = PersistentKeyValueStore.getStore("stopalerts");
        String key = alert.serialize();
        return p.containsKey(key);
    }

    /**
     * cancels an existing alert
     *
     * @param alert the alert to cancel
     */

    static void cancel(final Context context, final StopAlert alert) {
        if (exists(context, alert)) {
            String alertKey = alert.serialize();
            KeyValueStore p = PersistentKeyValueStore.getStore("stopalerts");
            final int notificationId = Integer.valueOf(p.get(alertKey));
            // The entry and id are freed first; the rebuilt intent carries the same action key, so
            // the cancel matches the scheduled PendingIntent.
            removeAlert(context, notificationId, alertKey, p);

            if(alarmManager == null) {
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            }
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, createIntent(context, alert, notificationId), PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntent);

        }
    }
    /**
     * Cancels all alerts (from user prefs and from the local manager list) for the given Connection
     * @param con
     */
    static void cancelAll(final Context context, Connection con) {
        // A null connection is ignored.
        if (con != null) {
            KeyValueStore p = PersistentKeyValueStore.getStore("stopalerts");
            Iterable<String> preferences = p.keys();

            for (String s : preferences) {
                // Each key is turned back into a StopAlert, which cancel serializes again to reach
                // the same entry.
                StopAlert sa = new StopAlert(s);
                // An alert belongs to the connection whose checksum equals the alert's direction,
                // the value createIntent sends as CONNECTION_CHECKSUM.
                if (con.getChecksum().equals(sa.getDirection())) {
                    cancel(context, sa);
                }

            }
        }

    }


    private static Intent createIntent(Context context, StopAlert alert, int notificationId) {
        final String stopAlertKey = alert.serialize();

        Intent i = new Intent(context, ConnectionAlertNotificationService.class);
        i.putExtra("de.talnolor.android.notification.extra.ALERT_TYPE", alert.getAlertType().toString());
        i.putExtra("de.talnolor.android.notification.extra.IS_FOR_STOP", true);
        i.putExtra("de.talnolor.android.notification.extra.ID", notificationId);
        i.putExtra("de.talnolor.android.notification.extra.TITLE", context.getResources().getString(R.string.haf_app_name));
        i.putExtra("de.talnolor.android.notification.extra.TEXT", alert.getText(false));
        i.putExtra("de.talnolor.android.notification.extra.TEXT_LONG", alert.getText(true));
        // The snooze label is added only for enabled alerts.
        if(alert.isEnabled()){
            i.putExtra("de.talnolor.android.notification.extra.SNOOZE", context.getResources().getString(R.string.haf_notification_snooze));
        }
        i.putExtra("de.talnolor.android.notification.extra.SECTION_IDX", alert.getStopIndex());
        i.putExtra("de.talnolor.android.notification.extra.IS_DEPARTURE", alert.isDelayed());
        i.putExtra("de.talnolor.android.notification.extra.RECONSTRUCT_CONNECTION", alert.isMonitored());
        i.putExtra("de.talnolor.android.notification.extra.RECONSTRUCTION_KEY", alert.getProduct());
        i.putExtra("de.talnolor.android.notification.extra.CONNECTION_CHECKSUM", alert.getDirection());
        // Intent matching ignores extras, so the action is what keeps the PendingIntents of
        // different alerts apart under request code 0.
        i.setAction(stopAlertKey);
        return i;
    }

    static boolean hasAlerts(Connection con) {
        KeyValueStore p = PersistentKeyValueStore.getStore("stopalerts");
        Iterable<String> punchcards = p.keys();

        for (String s : punchcards) {
            StopAlert sa = new StopAlert(s);
            // Same matching as cancelAll, but it stops at the first match, and con must be
            // non-null here.
            if (con.getChecksum().equals(sa.getDirection())) {
                return true;
            }
        }

        return false;
    }



}
