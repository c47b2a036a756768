package de.talnolor.notification.alert2;

import android.content.Context;

import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.SectionDetail;
import de.talnolor.notification.alert.AlertConfig;
import de.talnolor.notification.alert.AlertType;
import de.talnolor.notification.alert.StopAlert;
import de.talnolor.notification.storage.ConnectionAlertStorage;

import java.util.List;

/**
 * This class manages alerts for connections.
 */
public class ConnectionAlertManager {

    /**
     * The first caller's context is kept for the lifetime of the singleton. Contexts passed to
     * later getInstance calls are ignored.
     */
    private static ConnectionAlertManager instance;
    private Context context;
    private ConnectionAlertStorage alertStore;



    // ==== basic methods ==================================================================
    private ConnectionAlertManager(Context context) {
        this.context = context;
        this.alertStore = ConnectionAlertStorage.getInstance();
    }

    public static ConnectionAlertManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectionAlertManager(context);
        }
        return instance;
    }


    // ==== public methods =======================================================

    /**
     * Schedules a new alert.
     * If rescheduling is forced, an existing alert for the same connection is removed first
     * and a new one will be scheduled.
     * @param alertConfig
     * @param isNewAlert if true, isArrivalCheck = true
     * @param forceRescheduling
     * @return boolean, false if the connection is already scheduled and no rescheduling is requested
     */
    public boolean scheduleAlert(AlertConfig alertConfig, boolean isNewAlert, boolean forceRescheduling) {
        boolean didSchedule = false;
        if (forceRescheduling || !alertStore.contains(alertConfig.getConnection())) {
            // This clears the stop alerts, the checkout reminder and the store entry, so the add
            // below never leaves a second entry for the connection.
            removeAlert(alertConfig);
            // Past event times are always skipped here. Alerts whose warning time has already
            // passed are skipped only when isNewAlert is true.
            tryScheduleAlert(alertConfig, 0, true, false, true, isNewAlert);
            scheduleCheckoutReminder(alertConfig);
            // The config is stored even if no stop alert could be scheduled, and didSchedule is
            // still true in that case.
            alertStore.save(alertConfig);
            didSchedule = true;
        }
        return didSchedule;
    }

    private void scheduleCheckoutReminder(AlertConfig alertConfig){
        if(alertConfig.isExpired()){
            CheckoutReminders.scheduleReminder(context, alertConfig);
        }
    }

    /**
     * Unlike removeConnectionAlerts, this leaves the config in the alert store.
     */
    public void cancelAlert(AlertConfig alertConfig) {
        StopAlertScheduler.cancelAll(context, alertConfig.getConnection());
        CheckoutReminders.cancelReminder(context, alertConfig.getConnection());
    }

    /**
     * tries to reschedule the ConnectionAlert, if it fails, the ConnectionAlert
     * remains in the list, but should be removed manually
     *
     * @param alertConfig
     */
    public void reschedule(AlertConfig alertConfig) {
        scheduleAlert(alertConfig, false, true);
    }

    /**
     * Removes an alert.
     * @param alertConfig
     */
    public void removeAlert(AlertConfig alertConfig) {
        removeConnectionAlerts(alertConfig.getConnection());
    }

    /**
     * Removes all connection reminders
     */
    public void cancelAllReminders(){
         for(AlertConfig alertConfig : getReminders()){
             removeAlert(alertConfig);
         }
    }

    /**
     * Removes (and cancels) all scheduled alerts for this connection.
     * @param con
     */
    public void removeConnectionAlerts(Connection con) {
        // call the managers of the single alarms to sort it out
        StopAlertScheduler.cancelAll(context, con);

        CheckoutReminders.cancelReminder(context, con);

        alertStore.removeForConnection(con);
    }

    /**
     * Adjusts a ConnectionAlert for a new start index.
     *
     * @param alertConfig
     * @param startIndex start index to print alerts for
     * @param includeStartIndex
     * @param useDepartureOfStartIndex
     * @return whether a stop alert was scheduled
     */
    public boolean rescheduleAlert(AlertConfig alertConfig, int startIndex,
            boolean includeStartIndex, boolean useDepartureOfStartIndex) {
        if (!alertStore.contains(alertConfig.getConnection())) {
            throw new UnsupportedOperationException("ConnectionAlert must be scheduled first.");
        }
        // Both time filters are off here, so only the start-index rules decide which section gets
        // the next alert.
        return tryScheduleAlert(alertConfig, startIndex, includeStartIndex, useDepartureOfStartIndex, false, false);
    }


    // ==== private methods ==========================================================

    // Schedules the first matching stop alert of the connection; returns false if none was scheduled.
    private boolean tryScheduleAlert(AlertConfig alertConfig, int startIndex, boolean includeStartIndex,
                               boolean useDepartureOfStartIndex, boolean isNewAlert, boolean isArrivalCheck) {

        int stp;
        boolean noInterchangeLeft;
        // This becomes false after the first rejected attempt. From then on, departure alerts are
        // not tried, and later alerts are created with createArrivalToDestinationAlert = false.
        boolean destinationNotScheduled = true;

        Connection connection = alertConfig.getConnection();

        if (connection != null) {
            // Any pending stop alerts are cancelled first, so that the one scheduled below is the
            // only one. They are cancelled even if nothing new gets scheduled.
            StopAlertScheduler.cancelAll(context, connection);

            for (stp = 0; stp < connection.getSectionCount(); stp++) {
                SectionDetail section = connection.getSection(stp);
                // A cancelled departure or arrival in any section aborts the scan, including
                // sections before startIndex. The connection is then left without stop alerts.
                if(alertConfig.getVibrate() && isUnavailable(section)){
                    return false;
                }
                noInterchangeLeft = true;
                // noInterchangeLeft is true when no later section is an EditableConnection, i.e.
                // this is the last section of that type.
                for (int idx = stp + 1; idx < connection.getSectionCount(); idx++) {
                    if (connection.getSection(idx) instanceof EditableConnection) {
                        noInterchangeLeft = false;
                        break;
                    }
                }

                if (section instanceof EditableConnection) {

                    if (destinationNotScheduled && alertConfig.getLed()) {
                        if (scheduleAt(connection, stp, true, alertConfig.getLeadTimeMinutes(),
                                startIndex, includeStartIndex, useDepartureOfStartIndex, isNewAlert,
                                alertConfig.getDepartureAlert(), alertConfig.getArrivalAlert(),
                                alertConfig.getSound(),
                                destinationNotScheduled, noInterchangeLeft, isArrivalCheck, alertConfig.getType())) {
                            return true;
                        } else {
                            destinationNotScheduled = false;
                        }
                    }

                    if (alertConfig.getMonitorEnabled()) {
                        if (scheduleAt(connection, stp, true, alertConfig.getDelayThreshold(),
                                startIndex, includeStartIndex, useDepartureOfStartIndex, isNewAlert,
                                alertConfig.getDepartureAlert(), alertConfig.getArrivalAlert(),
                                alertConfig.getPersistent(),
                                destinationNotScheduled, noInterchangeLeft, isArrivalCheck, alertConfig.getType())) {
                            return true;
                        } else {
                            destinationNotScheduled = false;
                        }
                    }

                    // A change-arrival alert needs a later EditableConnection section. For the
                    // last one, the destination alert below is used instead.
                    if (alertConfig.getSilent() && !noInterchangeLeft) {
                        if (scheduleAt(connection, stp, false, alertConfig.getDelayMinutes(),
                                startIndex, includeStartIndex, useDepartureOfStartIndex, isNewAlert,
                                alertConfig.getDepartureAlert(),  alertConfig.getArrivalAlert(),
                                alertConfig.getPersistent(),
                                destinationNotScheduled, noInterchangeLeft, isArrivalCheck, alertConfig.getType())) {
                            return true;
                        } else {
                            destinationNotScheduled = false;
                        }
                    }

                    if (alertConfig.getOnlyOnChange() && noInterchangeLeft) {
                        if (scheduleAt(connection, stp, false, alertConfig.getIntervalMinutes(),
                                startIndex, includeStartIndex, useDepartureOfStartIndex, isNewAlert,
                                alertConfig.getDepartureAlert(), alertConfig.getArrivalAlert(),
                                alertConfig.getShowDelay(),
                                destinationNotScheduled, noInterchangeLeft, isArrivalCheck, alertConfig.getType())) {
                            return true;
                        } else {
                            destinationNotScheduled = false;
                        }
                    }
                } else if (stp == 0 && alertConfig.getRepeating()) {
                    // For a first section that is not an EditableConnection, this uses the
                    // change-departure minutes together with the departure realtime flag.
                    if (scheduleAt(connection, stp, true,
                            alertConfig.getDelayThreshold(),
                            startIndex, includeStartIndex, useDepartureOfStartIndex, isNewAlert,
                            alertConfig.getDepartureAlert(), alertConfig.getArrivalAlert(),
                            alertConfig.getSound(),
                            destinationNotScheduled, noInterchangeLeft, isArrivalCheck, alertConfig.getType())) {
                        return true;
                    } else {
                        destinationNotScheduled = false;
                    }
                }
            }
        }

        return false;
    }


    /**
     * Schedules a stop alert for a section of the connection, unless it lies before the start index
     * or is already in the past.
     *
     * @param con
     * @param stp the index of the section to alert
     * @param forDeparture whether to alert for departure or arrival
     * @param beforeMins the preferred time in minutes to inform before the time is reached
     * @param startIndex index of the section displayed in the connection
     * @param includeStartIndex indicates, whether to alert by <= or < a filter time,
     *        e.g. after rescheduling
     * @param useDepartureOfStartIndex
     * @param isNewAlert if true, alerts whose time is already in the past are skipped
     * @param notifyBeforeDeparture
     * @param notifyBeforeArrival
     * @param useRealtime
     * @param createArrivalToDestinationAlert
     * @param noMoreChanges
     * @param isArrivalCheck if true, alerts whose warning time has already passed are skipped
     * @param alertType
     * @return boolean, whether a stop alert was scheduled. This stops the loop for the connection.
     */
    private boolean scheduleAt(Connection con, int stp, boolean forDeparture, int beforeMins, int startIndex,
                               boolean includeStartIndex, boolean useDepartureOfStartIndex, boolean isNewAlert,
                               boolean notifyBeforeDeparture, boolean notifyBeforeArrival,
                               boolean useRealtime,
                               boolean createArrivalToDestinationAlert,
                               boolean noMoreChanges, boolean isArrivalCheck,
                               de.talnolor.notification.alert.AlertType alertType) {
        // Example with startIndex 2: section 1 is always skipped. If includeStartIndex is false,
        // the departure of section 2 is skipped, and with useDepartureOfStartIndex its arrival is
        // skipped too. If includeStartIndex is true, only useDepartureOfStartIndex skips the
        // departure of section 2.
        boolean beforeStartIndex = stp < startIndex || // before start index?
                (stp == startIndex     // is equal to startIndex and
                        && forDeparture  // for departure
                        && !includeStartIndex) || // and shouldn't be included in alerts
                (stp == startIndex     // is equal to startIndex and
                        && forDeparture == includeStartIndex
                        && useDepartureOfStartIndex);

        boolean pastAlertNotInteresting = false;
        long now = new DateTime().getMillis();

        DateTime alertTime = StopAlert.computeAlertTime(con, con.getSection(stp), forDeparture, useRealtime);

        // Warning time is the alert time minus beforeMins. For example, an alert time of 10:20
        // with beforeMins 5 gives 10:15, so at 10:17 the alert is skipped.
        if(isNewAlert && alertTime.getMillis() < now) {
            // don't schedule alerts that are already in the past
            pastAlertNotInteresting = true;
        } else if (isArrivalCheck && alertTime.getMillis() - beforeMins*60*1000 < now) {
            // don't schedule alerts whose warning time has already passed
            pastAlertNotInteresting = true;
        }

        if ((pastAlertNotInteresting || beforeStartIndex)) {
            return false;
        } else {

            StopAlert StopAlert = new StopAlert(context,
                    con,
                    stp,
                    forDeparture,
                    beforeMins,
                    notifyBeforeDeparture,
                    notifyBeforeArrival,
                    useRealtime,
                    createArrivalToDestinationAlert,
                    noMoreChanges,
                    alertType);

            StopAlertScheduler.schedule(context, StopAlert);
            if(!beforeStartIndex && !pastAlertNotInteresting) {
                return true;
            }

        }
        return false;
    }


    /**
     * Test availability of connections.
     * @param sd SectionDetail to test
     * @return true, if one or both start/destination are not available
     */
    private boolean isUnavailable(SectionDetail sd) {
        // A cancellation at either end of the section counts as unavailable.
        return sd.getDeparture().isDepartureCancelled() || sd.getArrival().isArrivalCancelled();
    }

    public AlertConfig findAlert(Connection connection){
        return alertStore.getForConnection(connection);
    }

    public AlertConfig findAlertByKey(String key){
       return alertStore.getByKey(key);
    }

    public boolean hasAlert(Connection connection){
        return alertStore.contains(connection);
    }

    public boolean hasCheckoutReminder(AlertConfig alertConfig){
        return CheckoutReminders.hasReminder(alertConfig);
    }

    public boolean hasStopAlert(AlertConfig alertConfig){
        return StopAlertScheduler.hasAlerts(alertConfig.getConnection());
    }

    public void removeCheckoutReminder(AlertConfig alertConfig){
        CheckoutReminders.removeReminder(alertConfig);
    }

    public List<AlertConfig> getAlerts(){
        return alertStore.getAll();
    }

    public List<AlertConfig> getReminders(){
        return alertStore.getByType(AlertType.CONNECTION_REMINDER);
    }

}
