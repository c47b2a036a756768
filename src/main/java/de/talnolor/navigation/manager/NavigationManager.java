/*
 * Drives one navigation run over a journey through load, start, pause, resume and stop. The run
 * state is kept in flags changed by synchronized methods, and every change is posted to listeners
 * through runOnUiThread. loadSections runs ConnectionLoader on a new thread; its RouteCallback
 * ends in onLoaded or showError, which post LoadedNotifier or ErrorNotifier to the load listener.
 * startNavigation needs a finished load. Subclasses extend the protected on*Navigation hooks,
 * which must call super or the public method throws. NavigationCallback objects get lifecycle and
 * progress events, while NavigationEventListener objects get start, pause and resume failures.
 */
package de.talnolor.navigation.manager;

import android.content.Context;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.announce.VoiceOutputManager;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.navigation.ActiveConnectionReminder;
import de.talnolor.navigation.log.NavigationLogger;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.TimeParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class NavigationManager {
    private JourneyRequest connectionInfo;
    Connection journey;

    public AppContextProvider activity;
    LoadCallback loadListener;

    /**
     * A plain list that resetListeners replaces, with no locking, unlike listeners.
     */
    List<NavigationEventListener> stateListeners;

    /**
     * Copy-on-write, and also locked on itself around every loop and change.
     */
    final List<NavigationCallback> listeners;
    private VoiceOutputManager navigator;
    private Vibrator vibrator;

    private boolean initialized = false,
            loading = false,
            running = false,
            started = false;
    private boolean paused;
    private boolean stopped;

    private boolean hasSections;
    private int sectionCount;
    private int currentIndex;

    protected NavigationManager(@NonNull AppContextProvider activity, @Nullable Connection journey, @Nullable JourneyRequest connectionInfo) {
        this.activity = activity;
        this.journey = journey;
        this.connectionInfo = connectionInfo;

        if (isNavigatorEnabled()) {
            // The voice output exists only when the subclass enables it, so every use checks for
            // null.
            navigator = VoiceOutputManager.getInstance(activity);
        }

        this.vibrator = (Vibrator) activity.getTalnolorApp().getSystemService(Context.VIBRATOR_SERVICE);

        listeners = new CopyOnWriteArrayList<>();
        resetListeners();

        // In debug builds, events on both lists are logged. The loggers are added after
        // resetListeners, which would otherwise drop them.
        if (AppUtils.isDebugBuild()) {
            addListener(new NavigationLogger());
            addStateListener(new NavigationLogger());
        }
    }

    /**
     * start the initialization
     */
    public void loadSections(@Nullable LoadCallback callback) {
        // A second call while a load is running is ignored, and its callback is not kept.
        if (loading) {
            return;
        }
        this.initialized = false;
        this.loading = true;
        this.loadListener = callback;
        new Thread(new ConnectionLoader(this)).start();
    }

    synchronized void onLoaded() {
        this.currentIndex = 0;
        this.sectionCount = getSectionCount();
        // With the default isLoadable() of true, the load always completes. With isLoadable()
        // false and 4 sections, hasSections is true and the method returns without telling the
        // load listener: loading stays set and initialized stays clear.
        this.hasSections = !isLoadable() && sectionCount > 0;

        if (hasSections) {
            return;
        }
        notifyLoaded();
    }

    protected boolean isLoadable() {
        return true;
    }

    protected void showError(@Nullable String message) {
        // Clearing loading lets loadSections run again after a failure; initialized stays false.
        this.loading = false;
        activity.getTalnolorApp().runOnUiThread(new ErrorNotifier(this, message));
    }

    protected int getSectionCount() {
        return 0;
    }

    private void notifyLoaded() {
        saveJourney();
        this.initialized = true;
        this.loading = false;

        activity.getTalnolorApp().runOnUiThread(new LoadedNotifier(this));
    }

    private boolean startCalled;

    public final synchronized void startNavigation() {
        if (!initialized) {
            // Thrown when no load has finished since the last reset or loadSections call.
            throw new NotInitializedException();
        }

        if (started || running) {
            return;
        }

        stopped = false;

        // A stopped voice output is replaced by a fresh instance before use.
        if (navigator != null && navigator.isStopped()) {
            navigator = VoiceOutputManager.getInstance(activity);
        }

        saveJourney();

        boolean ok = false;
        if (journey != null) {
            startCalled = false;
            // The hook must call super, which sets startCalled. A hook that returns false is not
            // checked.
            ok = onStartNavigation();
            if (ok && !startCalled) {
                throw new NavigationException("super.onStartNavigation() wurde nicht aufgerufen!");
            }
        }

        if (!ok) {
            // Without a journey, ok stays false, so the state listeners are told that navigation
            // did not start.
            activity.getTalnolorApp().runOnUiThread(new NotStartedNotifier(this));
        } else {
            started = true;
            running = true;

            synchronized (listeners) {
                for (NavigationCallback l : listeners) {
                    activity.getTalnolorApp().runOnUiThread(new StartNotifier(this, l));
                }
            }
        }
    }

    private void saveJourney() {
        if (journey != null) {
            new ActiveConnectionReminder(activity.getContext()).setConnection(journey);
        }
    }

    protected boolean onStartNavigation() {
        startCalled = true;
        return true;
    }

    private boolean pauseCalled;

    public final synchronized void pauseNavigation() {
        if (!running) {
            return;
        }

        if (navigator != null) {
            navigator.clearQueue();
        }

        pauseCalled = false;

        boolean ok = onPauseNavigation();

        if (!pauseCalled) {
            // A hook that skipped super stops navigation, keeping the connection, and then throws,
            // whatever it returned.
            stopNavigation(false);
            throw new NavigationException("super.onPauseNavigation() wurde nicht aufgerufen!");
        }

        // Once isFinished() is true, a failed pause takes the success path. On failure the run
        // goes on: running stays set and paused stays clear, so the pause can be tried again.
        if (!ok && !isFinished()) {
            activity.getTalnolorApp().runOnUiThread(new NotPausedNotifier(this));
        } else {
            paused = true;
            running = false;

            synchronized (listeners) {
                for (NavigationCallback l : listeners) {
                    activity.getTalnolorApp().runOnUiThread(new PauseNotifier(this, l));
                }
            }
        }
    }

    protected boolean onPauseNavigation() {
        pauseCalled = true;
        return true;
    }

    private boolean resumeCalled;

    public final synchronized void resumeNavigation() {
        // Resume works only from a paused state that is neither running nor stopped.
        if (!paused) {
            return;
        }
        if (running || stopped) {
            return;
        }

        if (navigator != null && navigator.isStopped()) {
            navigator = VoiceOutputManager.getInstance(activity);
        }

        resumeCalled = false;

        boolean ok = onResumeNavigation();

        if (!resumeCalled) {
            stopNavigation(false);
            throw new NavigationException("super.onResumeNavigation() wurde nicht aufgerufen!");
        }

        // As with pause, a finished run treats a failed resume as success. Otherwise running stays
        // clear and paused stays set.
        if (!ok && !isFinished()) {
            activity.getTalnolorApp().runOnUiThread(new NotResumedNotifier(this));
        } else {
            running = true;
            paused = false;

            // One notifier loops over all callbacks, whereas start, pause and stop post one per
            // callback.
            activity.getTalnolorApp().runOnUiThread(new ResumedNotifier(this));
        }
    }

    protected boolean onResumeNavigation() {
        resumeCalled = true;
        return true;
    }

    private boolean stopCalled;

    public final synchronized void stopNavigation(boolean clearConnection) {
        if (navigator != null) {
            navigator.release(true);
        }

        stopCalled = false;
        onStopNavigation();

        if (!stopCalled) {
            // When thrown, running, started and stopped keep their values, and no callback is
            // told.
            throw new NavigationException("super.onStopNavigation wurde nicht aufgerufen!");
        }

        running = false;
        started = false;
        stopped = true;

        // With true, both the stored active connection and the journey are dropped; with false,
        // both stay.
        if (clearConnection) {
            new ActiveConnectionReminder(activity.getContext()).clearConnection();
            journey = null;
        }

        synchronized (listeners) {
            for (NavigationCallback l : listeners) {
                activity.getTalnolorApp().runOnUiThread(new StopNotifier(this, l));
            }
        }

    }

    protected final void notifyDestinationReached(boolean autoStop) {
        activity.getTalnolorApp().runOnUiThread(new DestinationReachedNotifier(this, autoStop));
    }

    protected final void finishNavigation() {
        // Finish notices are posted before stopNavigation posts its stop notices.
        synchronized (listeners) {
            for (NavigationCallback l : listeners) {
                activity.getTalnolorApp().runOnUiThread(new FinishNotifier(this, l));
            }
        }
        stopNavigation(false);
    }

    protected final void notifyProgress() {
        synchronized (listeners) {
            for (NavigationCallback l : listeners) {
                activity.getTalnolorApp().runOnUiThread(new ProgressNotifier(this, l));
            }
        }
    }

    protected void onStopNavigation() {
        stopCalled = true;
    }

    public final void addListener(NavigationCallback listener) {
        synchronized (listeners) {
            // A listener already in the list, by equals, is not added again.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public final boolean removeListener(NavigationCallback listener) {
        synchronized (listeners) {
            return listeners.remove(listener);
        }
    }

    public final void resetListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
        // The state list is replaced by a new empty list rather than cleared.
        stateListeners = new ArrayList<>();
    }

    public final void addStateListener(NavigationEventListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    protected final void notifyEvent(NavigationEvent stateEvent) {
        // Goes to the NavigationCallback list, not to the state listeners.
        synchronized (listeners) {
            for (NavigationCallback l : listeners) {
                activity.getTalnolorApp().runOnUiThread(new EventNotifier(this, l, stateEvent));
            }
        }
    }

    public final boolean removeStateListener(NavigationEventListener listener) {
        return stateListeners.remove(listener);
    }

    public final boolean isRunning() {
        return running;
    }

    public final boolean isPaused() {
        return paused;
    }

    /**
     * True, solange die Navigation gestartet ist.
     */
    public final boolean isStarted() {
        return started;
    }

    public Connection getJourney() {
        return journey;
    }

    public final void setJourney(@NonNull Connection journey) {
        if (isStarted()) {
            // The stored connection is cleared here, and saveJourney below then stores the new
            // journey.
            stopNavigation(true);
        }

        reset();

        this.journey = journey;

        saveJourney();

        loadSections(new JourneyUpdateCallback(this));

    }

    private void reset() {
        this.hasSections = false;
        this.initialized = false;
        this.loading = false;
        this.running = false;
        this.started = false;
        this.paused = false;
        this.stopped = false;

        this.sectionCount = 0;
        this.currentIndex = 0;
    }

    public JourneyRequest getConnectionInfo() {
        return connectionInfo;
    }

    protected abstract void onRefresh();

    public abstract int getProgress();

    public abstract int getMaxProgress();

    protected abstract boolean isNavigatorEnabled();


    public boolean isFinished() {
        return false;
    }


    public boolean isNavigable() {
        boolean result = false;
        if (journey != null) {
            DateTime firstDeparture = TimeParser.createTime(journey, journey.getSection(0), true);
            DateTime now = new DateTime();
            // True only on the day of the first departure, once its time has come. A first
            // departure with toMinutes() 495 and a present time of 540 on the same day gives true;
            // on the next day the result is false.
            result = (now.getDaysSince1980() - firstDeparture.getDaysSince1980() == 0)
                    && (firstDeparture.toMinutes() <= now.toMinutes());
        }
        return result;
    }

    public final void notifyTripStart() {
        notifyEvent(NavigationEvent.TRIP_START);
    }

}
