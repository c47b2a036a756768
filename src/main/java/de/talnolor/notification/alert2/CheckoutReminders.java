/*
 * Schedules and cancels one alarm per connection that fires a reminder a set number of minutes
 * before its scheduled arrival, handled by ConnectionAlertNotificationService. scheduleReminder
 * takes a new notification id, arms the alarm and stores that id under the connection checksum in
 * the persistent "mapCheckOutReminders" store. cancelReminder reads the id back to rebuild the
 * matching PendingIntent, cancel it and release the id. createIntent builds the service intent for
 * both calls and adds text only when a connection is passed.
 */
package de.talnolor.notification.alert2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import de.talnolor.android.R;
import de.talnolor.cache.KeyValueStore;
import de.talnolor.cache.PersistentKeyValueStore;
import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.notification.alert.AlertConfig;
import de.talnolor.notification.alert.AlertType;
import de.talnolor.notification.service.ConnectionAlertNotificationService;
import de.talnolor.notification.service.NotificationIds;
import de.talnolor.utils.AppUtils;

class CheckoutReminders {

    static void scheduleReminder(Context context, AlertConfig alertConfig) {
        Connection c = alertConfig.getConnection();
        // The config's retry count is used as the lead time in minutes, both for the trigger time
        // and in the reminder text.
        int mins = alertConfig.getRetryCount();

        int notificationId = NotificationIds.allocateId(context, true);
        // This uses the notification id as request code and an intent without an action.
        // cancelReminder relies on this: it rebuilds an intent with the same component and request
        // code, and PendingIntent matching ignores extras.
        PendingIntent pendingIntent = PendingIntent.getService(context, notificationId, createIntent(context, c, notificationId, mins),
                PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Only the scheduled arrival on the connection's date is used, as local millis; for
        // example, arrival 14:30 with mins = 10 fires at 14:20.
        long when = new DateTime(c.getDate().getDaysSince1980(), c.getArrival().getScheduledArrivalTime()).toLocalMillis() - mins * 60 * 1000;
        // From API 23 setExactAndAllowWhileIdle also fires during Doze. From API 19 plain set is
        // inexact, so setExact keeps the time. Below 19, set is already exact.
        if (AppUtils.getSdkVersion() >= 23) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, when, pendingIntent);
        }
        else if (AppUtils.getSdkVersion() >= 19) {
            am.setExact(AlarmManager.RTC_WAKEUP, when, pendingIntent);
        }
        else {
            am.set(AlarmManager.RTC_WAKEUP, when, pendingIntent);
        }
        // The id is kept as a decimal string so that cancelReminder can parse it back.
        PersistentKeyValueStore.getStore("mapCheckOutReminders").put(c.getChecksum(), String.valueOf(notificationId));
    }

    static void cancelReminder(Context context, Connection c) {
        KeyValueStore p = PersistentKeyValueStore.getStore("mapCheckOutReminders");
        String alarm = p.get(c.getChecksum());

        // When no id is stored there is no alarm to cancel, but the key is still removed below.
        if(alarm != null) {
            final int notificationId = Integer.parseInt(alarm);
            NotificationIds.releaseId(context, notificationId);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // A null connection and zero minutes are enough here, because only the component and
            // the request code must match.
            am.cancel(PendingIntent.getService(context, notificationId, createIntent(context, null, notificationId, 0),
                    PendingIntent.FLAG_UPDATE_CURRENT));
        }
        p.remove(c.getChecksum());
    }

    private static Intent createIntent(Context context, Connection connection, int notificationId, int minutes) {
        Resources res = context.getResources();
        String connectionString = null;
        String connectionReconstructionKey = null;
        String connectionChecksum = null;
        // Without a connection, the text, reconstruction key and checksum extras stay null.
        if (connection != null) {
            DateTime checkOutTime = new DateTime(connection.getDate().getDaysSince1980(), connection.getArrival().getScheduledArrivalTime());
            String message = res.getString(R.string.haf_checkout_reminder_notification, "" + minutes,
                    checkOutTime.formatHourMinute(), connection.getArrival().getLocation().getName());
            // Upper-cases only the first character, using the configuration locale.
            connectionString = message.substring(0, 1).toUpperCase(res.getConfiguration().locale)
                    + message.substring(1);
            connectionReconstructionKey = connection.getReconstructionKey();
            connectionChecksum = connection.getChecksum();
        }
        return new Intent(context, ConnectionAlertNotificationService.class)
                .putExtra("de.talnolor.android.notification.extra.ALERT_TYPE", AlertType.CONNECTION_REMINDER.toString())
                .putExtra("de.talnolor.android.notification.extra.IS_FOR_STOP", false)
                .putExtra("de.talnolor.android.notification.extra.CONNECTION_CHECKSUM", connectionChecksum)
                .putExtra("de.talnolor.android.notification.extra.ID", notificationId)
                .putExtra("de.talnolor.android.notification.extra.RECONSTRUCTION_KEY", connectionReconstructionKey)
                .putExtra("de.talnolor.android.notification.extra.TITLE", res.getString(R.string.haf_app_name))
                .putExtra("de.talnolor.android.notification.extra.TEXT", connectionString)
                .putExtra("de.talnolor.android.notification.extra.TEXT_LONG", connectionString);
    }

    /**
     * Reflects only the store entry, not whether the alarm is still armed.
     */
    static boolean hasReminder(AlertConfig alertConfig) {
        return PersistentKeyValueStore.getStore("mapCheckOutReminders").containsKey(alertConfig.getConnection().getChecksum());
    }

    static void removeReminder(AlertConfig alertConfig) {
        // Drops only the store entry; unlike cancelReminder, it neither cancels the alarm nor
        // releases the notification id.
        PersistentKeyValueStore.getStore("mapCheckOutReminders").remove(alertConfig.getConnection().getChecksum());
    }

}
