/*
 * Drives navigation progress from the timetable alone, using java.util.Timer. For an
 * EditableConnection it finds the next stop from now and reports it. It then schedules a
 * SectionAdvanceTask at that stop's time, and each run of that task schedules the next one until
 * the destination is reached. For any other SectionDetail it schedules a single
 * DestinationArrivalTask at the arrival time. Tasks run on the timer's background thread and share
 * sectionIndex, connection and listener with this class. pause and stop cancel every pending task
 * by replacing the timer; resume schedules again from the current time.
 */
package de.talnolor.navigation.timer;

import android.support.annotation.Nullable;

import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.SectionDetail;
import de.talnolor.navigation.NavigationUtils;
import de.talnolor.navigation.manager.ConnectionListener;
import de.talnolor.navigation.manager.NavigationChecker;

import java.util.Date;
import java.util.Timer;

/**
 * Navigation checker that uses scheduled timer tasks to handle notifying the currently
 * tracked section and the destination arrival. Will not notify about deviations
 * from the planned connection.
 */
public class ConnectionTracker implements NavigationChecker {

    private Timer timer;
    /**
     * Supplies the travel date; every scheduled time combines this date with a stop or arrival
     * time of the tracked connection.
     */
    private Connection settings;

    ConnectionListener listener;
    SectionDetail connection;
    /**
     * Written by startSections and incremented by SectionAdvanceTask on the timer thread.
     */
    int sectionIndex;

    public ConnectionTracker(Connection connection) {
        this.settings = connection;
    }

    @Override
    public boolean start(SectionDetail connection, ConnectionListener listener, @Nullable DateTime queryTime) {
        // Cancels any tasks of an earlier start before the fields are replaced, so old tasks
        // cannot fire for the new connection.
        resetTimer();
        this.connection = connection;
        this.listener = listener;

        return connection instanceof EditableConnection ? startSections() : scheduleArrival();
    }

    private void resetTimer() {
        if (timer != null) {
            // Cancel discards every pending task; a cancelled Timer accepts no new tasks, so a
            // fresh one is created below.
            timer.cancel();
        }

        timer = new Timer();
    }

    private boolean startSections() {
        DateTime now = new DateTime();
        sectionIndex = NavigationUtils.findNextStopIndex(settings, (EditableConnection) connection, 0, now);

        // No stop left after now: nothing is scheduled and start reports failure.
        if (sectionIndex == -1) {
            return false;
        }

        if (listener != null) {
            listener.onSectionChanged(sectionIndex);
        }

        scheduleNextSection();

        return true;
    }

    final void scheduleNextSection() {
        DateTime sectionTime = new DateTime(
                settings.getDate().getDaysSince1980(),
                ConnectionChecksum.resolveTime(((EditableConnection) connection).getStop(sectionIndex), true));

        Date sectionDate = new Date(sectionTime.toLocalMillis());

        // Fires once at that time; java.util.Timer runs a task whose time is already past
        // immediately.
        timer.schedule(new SectionAdvanceTask(this), sectionDate);
    }

    private boolean scheduleArrival() {
        DateTime arrivalTime = new DateTime(
                settings.getDate().getDaysSince1980(),
                ConnectionChecksum.resolveTime(connection.getArrival(), false));

        Date arrivalDate = new Date(arrivalTime.toLocalMillis());

        timer.schedule(new DestinationArrivalTask(this), arrivalDate);

        return true;
    }

    @Override
    public boolean pause() {
        resetTimer();

        return true;
    }

    @Override
    public boolean resume() {
        if (connection instanceof EditableConnection) {
            // The result is ignored, so resume returns true even when no stop is left to schedule.
            startSections();

        } else {
            scheduleArrival();

        }

        return true;
    }

    @Override
    public void stop() {
        resetTimer();
    }
}
