package de.talnolor.tracking;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TrackingManagerTest {

    @Test
    public void withNoTrackerConfiguredTrackingRunsAndDoesNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // The app's tracker lists (haf_configured_trackers, haf_tracking_mapping) are empty.
        assertTrue(TrackerFactory.createTrackers(app).isEmpty());

        // What the app and the widgets call: a session around an event, and a screen.
        TrackingManager.start(app);
        TrackingManager.sendEvent("Install");
        TrackingManager.trackScreen("home");
        TrackingManager.stop();

        // No tracker was built, so nothing reported a misconfiguration or an event.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertTrue(item.msg, !"TRACKING".equals(item.tag) || item.type < Log.WARN);
        }
    }
}
