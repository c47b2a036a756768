/*
 * Walks a connection section by section, giving each section to a checker chosen by its type. It
 * advances when the checker reports arrival, or when a timer fires one second after the next
 * section's departure. Starting picks the first section not yet over, begins tracking it and
 * starts a three-minute push update timer. Pause, resume and stop cancel or restore the timers and
 * the checker. advanceSection is synchronized because checker events and SectionTimerRunnable on
 * the UI thread both reach it.
 */
package de.talnolor.navigation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import de.talnolor.app.AppContextProvider;
import de.talnolor.cache.KeyValueStore;
import de.talnolor.cache.PersistentKeyValueStore;
import de.talnolor.data.DateTime;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.StopItem;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.navigation.manager.NavigationChecker;
import de.talnolor.navigation.manager.NavigationEvent;
import de.talnolor.navigation.manager.ConnectionListener;
import de.talnolor.navigation.manager.NavigationManager;
import de.talnolor.navigation.realtime.NavigationPushReceiver;
import de.talnolor.utils.TimeParser;

import java.util.Date;
import java.util.Timer;

public class SimpleNavigationManager extends NavigationManager implements ConnectionListener {

    /**
     * Fires once at the first section's departure to call notifyTripStart. It is only created by
     * saveJourney, and reset cancels it.
     */
    private Timer arrivalTimer;

    //the currently checked section of the active connection
    private int currentSectionIndex = 0;
    private int nextStopIndex = 0;//reported by the current tracker

    /**
     * These placeholder checkers stay in use until onLoaded replaces the three that trackerFor
     * picks with a ConnectionTracker each.
     */
    private NavigationChecker journeyTracker = new DefaultNavigationChecker(this);
    private NavigationChecker transferTracker = new DefaultNavigationChecker(this);
    private NavigationChecker otherTracker = new DefaultNavigationChecker(this);
    private NavigationChecker defaultTracker = new DefaultNavigationChecker(this);

    private NavigationChecker currentTracker = new DefaultNavigationChecker(this);
    /**
     * Index of the last section whose checker reported DESTINATION_REACHED, or -1 before any. A
     * section timer scheduled for this index or lower does not advance again.
     */
    int lastReachedIndex = -1;

    private Timer alertTimer;
    private NavigationPushReceiver pushReceiver;
    private Timer pushTimer;
    /**
     * Persistent store holding the sid that PushUpdateBroadcaster reads.
     */
    KeyValueStore store = PersistentKeyValueStore.getStore("simplenavigationmanager");

    SimpleNavigationManager(@NonNull AppContextProvider activity, @Nullable Connection conn, @Nullable JourneyRequest journeyRequest) {
        super(activity, conn, journeyRequest);
        // With a null connection the placeholder checkers stay until onLoaded runs later.
        if (conn != null) {
            onLoaded();
        }
    }

    protected void onLoaded() {
        journeyTracker = NavigationFactory.createNavigation(activity.getContext(), getJourney());
        transferTracker = NavigationFactory.createNavigation(activity, getJourney());
        otherTracker = NavigationFactory.createNavigationForApp(activity, getJourney());
    }

    @Override
    protected boolean onStartNavigation() {

        boolean result = false;

        if (!isJourneyFinished()) {

            // Gives -1 when no section is left to track, which makes the start fail.
            currentSectionIndex = findNextSectionIndex();

            // Short-circuit order: base start runs only with a valid index, and startSection runs
            // only after base start succeeded.
            if (currentSectionIndex >= 0 && super.onStartNavigation() && startSection()) {
                result = true;
            }

            if (result) {

                if (!isNavigable()) {
                    saveJourney();
                }

                startPushUpdates();
            }
        }
        return result;
    }

    private void saveJourney() {
        reset();

        arrivalTimer = new Timer();
        // Scheduled at section 0's time from createTime with true. A time already past makes
        // java.util.Timer run the task at once.
        arrivalTimer.schedule(new ArrivalTimerTask(this), new Date(TimeParser.createTime(getJourney(), getJourney().getSection(0), true).toLocalMillis()));
    }

    private void reset() {

        if (arrivalTimer != null) {
            arrivalTimer.cancel();
        }

        arrivalTimer = null;
    }

    private boolean isJourneyFinished() {
        DateTime end = new DateTime(getJourney().getDate().getDaysSince1980(), ConnectionChecksum.resolveTime(getJourney().getArrival(), false));
        // The journey counts as finished when now reaches the arrival minute, so equal minutes
        // already count as finished.
        return new DateTime().toMinutes() >= end.toMinutes();
    }

    private boolean startSection() {
        // Listeners hear the new section before the checker starts; start gets the next section's
        // start, or null for the last section.
        currentTracker = trackerFor(currentSectionIndex);

        // Listeners hear the new section index before the checker starts.
        notifyProgress();
        boolean result = currentTracker.start(getJourney().getSection(currentSectionIndex), this, getNextSectionStart());

        if (result) {
            notifyLoaded();
        }

        return result;
    }

    @Nullable
    private DateTime getNextSectionStart() {
        return currentSectionIndex < getJourney().getSectionCount() - 1
              ? TimeParser.createTime(getJourney(), getJourney().getSection(currentSectionIndex + 1), true)
              : null;
    }

    private void startPushUpdates() {
        // Stored before the receiver and timer start, so the first broadcast finds the sid.
        store.put("udpatepushsid", "navigate_update_push");

        if (pushReceiver == null) {
            pushReceiver = new NavigationPushReceiver(activity.getContext(), this, "navigate_update_push");
        }

        pushReceiver.register();

        if (pushTimer != null) {
            pushTimer.cancel();
        }

        pushTimer = new Timer();
        // Fixed rate of 180000 ms: every three minutes, first run three minutes after start.
        pushTimer.scheduleAtFixedRate(new PushUpdateTask(this), 180000L, 180000L);
    }

    @Override
    protected boolean onPauseNavigation() {

        // Cancelling here means no section advance fires while paused; reset also drops the
        // trip-start timer.
        if (alertTimer != null) {
            alertTimer.cancel();
            alertTimer = null;
        }

        currentTracker.pause();
        reset();

        return super.onPauseNavigation();
    }

    @Override
    protected boolean onResumeNavigation() {

        currentTracker.resume();
        // Reschedules the section timer that pausing cancelled.
        notifyLoaded();

        if (!isNavigable()) {
            saveJourney();
        }

        return super.onResumeNavigation();
    }

    @Override
    protected void onStopNavigation() {
        if (alertTimer != null) {
            alertTimer.cancel();
            alertTimer = null;
        }

        if (currentTracker != null) {
            currentTracker.stop();
        }

        stopPushUpdates();
        reset();
        super.onStopNavigation();
    }

    private void stopPushUpdates() {
        if (pushReceiver != null) {
            pushReceiver.unregister();
        }

        pushReceiver = null;

        if (pushTimer != null) {
            pushTimer.cancel();
        }
    }

    @Override
    protected void onRefresh() {
        Log.d("SimpleNavigationManager", "Received onConnectionUpdated.");
        // Tracking restarts from section 0, and the trackers are rebuilt for the updated journey.
        currentSectionIndex = 0;
        nextStopIndex = 0;
        onLoaded();
    }

    /**
     * Returns the index of the section currently tracked.
     *
     * @return the index
     */
    @Override
    public int getProgress() {
        return currentSectionIndex;
    }

    /**
     * Returns the index of the next stop within the tracked section.
     *
     * @return the nextStopIndex
     */
    @Override
    public int getMaxProgress() {
        return nextStopIndex;
    }

    /**
     * Called by the tracker of the current section on navigation events.
     */
    @Override
    public void onNavigationEvent(NavigationEvent event) {
        switch (event) {
            case DESTINATION_REACHED:
                // Recorded before advancing, so a pending SectionTimerTask for this section does
                // nothing when it fires.
                lastReachedIndex = currentSectionIndex;
                boolean goingOn = advanceSection();
                if (!goingOn) {
                    // Reached when advanceSection returns false: either no section is left, or the
                    // next checker failed to start.
                    notifyDestinationReached(true);
                }
                break;

            case ABORTED:
                finishNavigation();
                break;

            default:
                notifyEvent(event);
                break;
        }
    }

    @Override
    public void onSectionChanged(int nextStopIndex) {
        // Listeners are notified only when the stop index actually changes.
        if (nextStopIndex != this.nextStopIndex) {
            this.nextStopIndex = nextStopIndex;
            notifyProgress();
        }
    }

    /**
     * Stops tracking the current section and starts tracking the next.
     *
     * @return true if there was another section, else false
     */
    final synchronized boolean advanceSection() {
        // Sections for which isSectionEnded holds are skipped. Past the last section this returns
        // false and leaves currentSectionIndex equal to the section count.
        currentTracker.stop();
        // Stop progress restarts for every new section.
        nextStopIndex = 0;
        currentSectionIndex++;
        while (currentSectionIndex < getJourney().getSectionCount()) {
            if (!isSectionEnded(getJourney().getSection(currentSectionIndex))) {
                return startSection();
            }

            currentSectionIndex++;
        }

        return false;
    }


    protected boolean notifyLoaded() {
        if (alertTimer != null) {
            alertTimer.cancel();
            alertTimer = null;
        }

        boolean result;
        // Only when a later section exists. With three sections, index 1 schedules for section 2's
        // departure; index 2 schedules nothing and returns false.
        if (currentSectionIndex < getJourney().getSectionCount() - 1) {
            alertTimer = new Timer();
            DateTime alertTime = TimeParser.createTime(getJourney(), getJourney().getSection(currentSectionIndex + 1), true);
            // One second after that departure. The task keeps the current index so
            // SectionTimerRunnable can tell whether it is stale.
            alertTimer.schedule(new SectionTimerTask(this, currentSectionIndex), new Date(alertTime.toLocalMillis() + 1000));
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    private int findNextSectionIndex() {

        final DateTime now = new DateTime();

        // The search starts at the current index, so earlier sections are never revisited. A
        // section qualifies when it has not ended and now is at or before its time from createTime
        // with false.
        for (int i = Math.max(0, currentSectionIndex); i < getJourney().getSectionCount(); i++) {
            SectionDetail section = getJourney().getSection(i);

            if (!isSectionEnded(section)) {
                DateTime sectionTime = TimeParser.createTime(getJourney(), section, false);
                if (now.toMinutes() <= sectionTime.toMinutes()) {
                    return i;
                }
            }

        }

        return -1;
    }

    private boolean isSectionEnded(SectionDetail section) {
        int dep = ConnectionChecksum.resolveTime(section.getDeparture(), true);
        int arr = ConnectionChecksum.resolveTime(section.getArrival(), false);
        // Sections whose departure and arrival resolve to the same value count as ended and are
        // skipped, both here and in advanceSection.
        return dep == arr;
    }

    @Override
    protected boolean isNavigatorEnabled() {
        return false;
    }

    @Override
    public boolean isNavigable() {
        return super.isNavigable();
    }

    /**
     * Returns a NavigationChecker for the section at the given index.
     */
    protected NavigationChecker trackerFor(int index) {
        // Journeys get journeyTracker, TRANSFER stop items get transferTracker, and other stop
        // items get otherTracker. Any other section type throws.
        SectionDetail s = getJourney().getSection(index);
        if (s instanceof EditableConnection) {
            return journeyTracker;
        } else if (s instanceof StopItem) {
            if (((StopItem) s).getGisType() == TalnolorDataTypes.IVGisType.TRANSFER) {
                return transferTracker;
            } else {
                return otherTracker;
            }
        } else {
            throw new IllegalArgumentException("Ungültiger ConSection-Typ: " + s);
        }
    }
}
