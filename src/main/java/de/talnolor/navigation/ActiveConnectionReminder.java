/*
 * Keeps one active connection in a cache and keeps alerts of the active-connection type in step
 * with it. Setting a connection first removes existing alerts of that type, stores the connection,
 * then schedules a new alert if the app config flag allows it. Clearing empties the cache and
 * removes those alerts. The alert manager is reached through the context given at construction.
 */
package de.talnolor.navigation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.app.BaseAppConfig;
import de.talnolor.cache.ActiveConnectionCache;
import de.talnolor.data.Connection;
import de.talnolor.notification.alert.AlertConfig;
import de.talnolor.notification.alert.AlertType;
import de.talnolor.notification.alert2.ConnectionAlertManager;

/**
 * Util class that can store an "active" connection. An alert for
 * this connection may be scheduled, if the feature is enabled in this app's config.
 */
public class ActiveConnectionReminder {

    private Context context;
    private ActiveConnectionCache connectionStore;

    public ActiveConnectionReminder(Context context) {
        this.context = context;
        connectionStore = ActiveConnectionCache.storage();
    }

    public void setConnection(@NonNull Connection connection) {
        if (connection == null) {
            throw new IllegalArgumentException("provided connection must not be null!");
        }

        // Old alerts go first so that, after a replace, no alert of this type is left from the
        // earlier connection.
        cancelAlerts();
        connectionStore.put(connection);
        scheduleAlert(connection);
    }

    private void scheduleAlert(Connection connection) {
        // The flag defaults to false when the config lacks the key, so without it no alert is
        // scheduled.
        if (isAutoRemindersEnabled()) {
            AlertConfig alert = new AlertConfig(connection, null, AlertType.ACTIVE_CONNECTION_ALERT);
            ConnectionAlertManager.getInstance(context).scheduleAlert(alert, true, true);
        }
    }

    private boolean isAutoRemindersEnabled() {
        return BaseAppConfig.getInstance().getBoolean("NAVIGATION_WITH_AUTO_REMINDERS", false);
    }

    @Nullable
    public Connection getConnection() {
        return connectionStore.getActive();
    }

    public void clearConnection() {
        connectionStore.clearActive();
        cancelAlerts();
    }

    private void cancelAlerts() {
        ConnectionAlertManager alertManager = ConnectionAlertManager.getInstance(context);
        // Only alerts of the active-connection type are removed; alerts of every other type stay
        // scheduled.
        for (AlertConfig alert : alertManager.getAlerts()) {
            if (alert.getType() == AlertType.ACTIVE_CONNECTION_ALERT) {
                alertManager.removeAlert(alert);
            }
        }
    }
}
