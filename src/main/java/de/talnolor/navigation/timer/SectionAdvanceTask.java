/*
 * Runs at a stop's time, advances the tracker's stop index and either reports the new stop and
 * schedules the next task or reports arrival at the destination.
 */
package de.talnolor.navigation.timer;

import de.talnolor.data.EditableConnection;
import de.talnolor.navigation.manager.NavigationEvent;

import java.util.TimerTask;

class SectionAdvanceTask extends TimerTask {
    final ConnectionTracker tracker;

    SectionAdvanceTask(ConnectionTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        tracker.sectionIndex += 1;

        // Example with 5 stops: index 3 becomes 4, which reports stop 4 and schedules again; index
        // 4 becomes 5 and reports DESTINATION_REACHED, and scheduling ends.
        if (tracker.sectionIndex >= ((EditableConnection) tracker.connection).getStopCount()) {
            if (tracker.listener != null) {
                tracker.listener.onNavigationEvent(NavigationEvent.DESTINATION_REACHED);
            }

        } else {
            if (tracker.listener != null) {
                tracker.listener.onSectionChanged(tracker.sectionIndex);
            }
            tracker.scheduleNextSection();
        }
    }
}
