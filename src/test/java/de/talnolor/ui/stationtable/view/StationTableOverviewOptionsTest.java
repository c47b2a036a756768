/*
 * Tests StationTableOverviewOptions alone, without the app. The paired toggle buttons must stay
 * mutually exclusive, and the panel must close when its background is touched. The callback's two
 * methods append labels to events, so the final list shows which clicks reached the callback.
 * Countdown and line each fired once; times fired nothing.
 */
package de.talnolor.ui.stationtable.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The display options above the departure list: countdown or times, by line or by time, each
 * pair with exactly one choice, and a tap beside the panel closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class StationTableOverviewOptionsTest {

    @Test
    public void eachPairKeepsOneChoiceAndATapOnTheBackgroundClosesThePanel() {
        StationTableOverviewOptions options = new StationTableOverviewOptions(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        options.setCallback(new StationTableOptionsActions() {
            @Override
            public void onOptionsShown() {
                // The labels name the clicks that lead to these methods, not the methods
                // themselves.
                events.add("countdown");
            }

            @Override
            public void onFilterToggled() {
                events.add("line");
            }
        });

        // Times and chronological order at first.
        assertTrue(options.timesButton.isChecked());
        assertTrue(options.chronoButton.isChecked());

        // Choosing countdown unchecks times, so at most one of the pair is checked.
        options.clickCountdown();
        assertTrue(options.countdownSelected);
        assertFalse(options.timesButton.isChecked());
        options.clickLine();
        assertTrue(options.lineSelected);
        assertFalse(options.chronoButton.isChecked());
        // Times switches countdown back off, in both its flag and its button.
        options.clickTimes();
        assertFalse(options.countdownSelected);
        assertFalse(options.countdownButton.isChecked());
        // clickTimes added nothing, so only the first two clicks reached the callback.
        assertEquals("[countdown, line]", events.toString());

        options.setVisibility(View.VISIBLE);
        assertTrue(options.isOptionsOpen());
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is dispatched; that alone is enough to close the panel.
        options.blackBackground.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(options.isOptionsOpen());
    }
}
