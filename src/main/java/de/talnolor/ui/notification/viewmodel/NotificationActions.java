/*
 * Callbacks for opening, removing or marking read one alert configuration.
 */
package de.talnolor.ui.notification.viewmodel;

import de.talnolor.notification.alert.AlertConfig;

public interface NotificationActions {

    void onOpen(AlertConfig alert);

    void onRemove(AlertConfig alert);

    void onMarkRead(AlertConfig alert);

}
