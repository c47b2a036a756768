/*
 * Drives the live map's historic playback panel. It looks up the panel's buttons in the screen
 * content view and moves between PlaybackState values in setState. A one-shot java.util.Timer runs
 * HistoricPlaybackTask, which re-arms it on each tick. The map learns the time and speed to show
 * through setRequestTime. The time field is shared with the timer thread and two dialog listeners,
 * and each access to it is wrapped in a block synchronized on it.
 */
package de.talnolor.maps.view;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.dialog.DialogStyler;
import de.talnolor.ui.screens.DateTimePickerDialog;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.TalnolorTextFormat;

import java.util.Timer;

/**
 * Controller for the historical LiveMap control panel (button_livemap_historic_container)
 */
public class LiveMapHistoricPanel implements View.OnClickListener {

    /**
     * Playback multipliers, selected by speedIndex. The speed dialog lists them in this order as
     * "1x" to "64x".
     */
    int[] speeds = new int[]{1, 2, 4, 8, 16, 32, 64};
    /**
     * setState sets this back to 0, so every state change restarts at 1x.
     */
    int speedIndex;
    final de.talnolor.maps.livemap.LiveMapController mapView;
    /**
     * Null when the content view or the container is missing. All button and text fields then stay
     * null, and show and hide do nothing.
     */
    View container;
    private boolean hasContainer;
    private de.talnolor.app.AppContextProvider host;

    private Button playButton;
    private ImageButton closeButton;
    private ImageButton setTimeButton;
    private Button speedButton;

    TextView dateTimeText;
    private PlaybackState state = PlaybackState.STATE_INVISIBLE;
    /**
     * The map time being played back. The same object is the lock for the synchronized blocks.
     * setState and HistoricTimeSelectionListener replace it.
     */
    DateTime time = new DateTime();
    /**
     * Volatile because the UI thread and the timer thread both replace or cancel it.
     */
    private volatile Timer timer;
    /**
     * Wall-clock time of the previous tick, where 0 means no previous tick. Without that reset,
     * the first tick would add (now - 0) × speed.
     */
    volatile long lastTickTime;

    public LiveMapHistoricPanel(de.talnolor.app.AppContextProvider host, BasicMapScreen mapContent, de.talnolor.maps.livemap.LiveMapController mapView) {
        this.host = host;
        this.mapView = mapView;
        container = mapContent.getContentView() != null ? mapContent.getContentView().findViewById(R.id.button_livemap_historic_container) : null;
        hasContainer = container != null;

        if (hasContainer) {
            playButton = (Button) container.findViewById(R.id.button_livemap_historic_on);
            playButton.setOnClickListener(this);
            closeButton = (ImageButton) container.findViewById(R.id.button_livemap_historic_close);
            closeButton.setOnClickListener(this);
            setTimeButton = (ImageButton) container.findViewById(R.id.button_livemap_historic_set_time);
            setTimeButton.setOnClickListener(this);
            speedButton = (Button) container.findViewById(R.id.button_livemap_historic_speed);
            speedButton.setOnClickListener(this);
            dateTimeText = (TextView) container.findViewById(R.id.text_livemap_historic_date_time);
        }
    }

    public boolean isContainerPresent() {
        return hasContainer;
    }

    /**
     * Entering STATE_INITIAL also arms the tick timer.
     */
    public void show() {
        if (isContainerPresent()) {
            container.setVisibility(View.VISIBLE);
            setState(PlaybackState.STATE_INITIAL);
        }
    }

    public void hide() {
        if (isContainerPresent()) {
            container.setVisibility(View.GONE);
            setState(PlaybackState.STATE_INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id. The listener is registered only when the container exists, so
        // the buttons are non-null here.
        if (v.getId() == playButton.getId()) {
            setState(PlaybackState.STATE_START_RUN);
        } else if (v.getId() == closeButton.getId()) {
            setState(PlaybackState.STATE_INITIAL);
        } else if (v.getId() == setTimeButton.getId()) {

            BaseDialogFragment fragment = host.getTalnolorApp().getCurrentFragment();
            // The picker starts at the current playback time. HistoricTimeSelectionListener clamps
            // and applies the chosen value.
            host.getTalnolorApp().showDialog(new DateTimePickerDialog(host, fragment, new HistoricTimeSelectionListener(this), time, false));

        } else if (v.getId() == speedButton.getId()) {
            // Item i is labelled speeds[i] followed by "x", so the dialog's index maps directly to
            // speeds.
            String[] items = new String[speeds.length];
            for (int i = 0; i < items.length; i++) {
                items[i] = speeds[i] + "x";
            }
            AlertDialog.Builder speedBuilder = new AlertDialog.Builder(host.getTalnolorApp())
                    .setTitle(R.string.haf_livemap_historic_speed)
                    .setItems(items, new SpeedDialogClickListener(this));
            // With AppUtils.testEnabled the builder goes through DialogStyler, otherwise the
            // dialog is shown as built.
            if (AppUtils.testEnabled) {
                AlertDialog alertDialog = DialogStyler.createStyledDialog(speedBuilder, R.string.haf_livemap_historic_speed);
                alertDialog.show();
            } else {
                speedBuilder.create().show();
            }
        }
    }

    final void setState(PlaybackState newState) {

        // The pending tick is cancelled before the reset, so no tick from the old state runs with
        // the new values.
        if (timer != null) {
            timer.cancel();
        }

        state = newState;
        speedIndex = 0;
        lastTickTime = 0;

        if (newState == PlaybackState.STATE_START_RUN) {
            synchronized (time) {
                // Starting playback moves the shown time back 3,600,000 ms. For example, 12:00
                // becomes 11:00, played at 1x.
                time.setMillis(time.getMillis() - (1000 * 60 * 60));
                mapView.setRequestTime(time, speeds[speedIndex], true);
            }
        } else {
            synchronized (time) {
                // Any other state returns to live: time is reset to now and the request time is
                // cleared at speed 1.
                time = new DateTime();
                mapView.setRequestTime(null, 1, true);
            }
        }

        speedIndex = 0;
        updateSpeedLabel();
        schedulePlayback();
        updateDateTimeText();

        // STATE_INITIAL shows only the play button. Other states hide it and show close, set-time
        // and speed.
        playButton.setVisibility(newState == PlaybackState.STATE_INITIAL ? View.VISIBLE : View.GONE);
        closeButton.setVisibility(newState == PlaybackState.STATE_INITIAL ? View.GONE : View.VISIBLE);
        setTimeButton.setVisibility(newState == PlaybackState.STATE_INITIAL ? View.GONE : View.VISIBLE);
        speedButton.setVisibility(newState == PlaybackState.STATE_INITIAL ? View.GONE : View.VISIBLE);

    }

    final void updateSpeedLabel() {
        speedButton.setText(speeds[speedIndex] + "x");
    }

    /**
     * Delay is 1000 / speed ms: 1x gives 1000, 4x gives 250, and 64x gives 15 by integer division.
     * Each call replaces the old Timer with a new one, so at most one tick is pending. No tick is
     * armed in STATE_INVISIBLE.
     */
    final void schedulePlayback() {
        HistoricPlaybackTask task = new HistoricPlaybackTask(this);
        if (timer != null) {
            timer.cancel();
        }
        if (state != PlaybackState.STATE_INVISIBLE) {
            timer = new Timer();
            timer.schedule(task, 1000 / speeds[speedIndex]);
        }
    }

    final void updateDateTimeText() {
        // Locks because the timer thread changes time.
        synchronized (time) {
            dateTimeText.setText(TalnolorTextFormat.formatDate(host.getContext(), time) + " " + TalnolorTextFormat.formatTime(host.getContext(), time, true));
        }
    }

    /**
     * Returns true in both STATE_INITIAL and STATE_START_RUN, that is, whenever the panel is
     * shown.
     */
    public boolean isPlaying() {
        return state != PlaybackState.STATE_INVISIBLE;
    }

}
