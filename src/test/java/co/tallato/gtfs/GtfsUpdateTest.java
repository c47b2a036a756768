package co.tallato.gtfs;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;

import co.tallato.R;
import co.tallato.gtfs.DataObjects.GtfsCallback;
import co.tallato.gtfs.DataObjects.Updater;
import co.tallato.testsupport.DeviceDownloads;
import co.tallato.testsupport.SignIn;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static co.tallato.testsupport.Purchase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * GTFS update, started as a host app starts it: GtfsReceiver listens for the finished downloads of
 * Updater, which reads the feed index, queues the feeds its GtfsDb lacks, and merges each into it;
 * GtfsUpdater_new replaces the database with one feed. GtfsDb then answers stops, trips and stop
 * times.
 */
@RunWith(RobolectricTestRunner.class)
public class GtfsUpdateTest {

    @Rule
    public final SignIn fixture = SignIn.signedOut();

    @Test
    public void theFeedIndexIsDownloadedAndMergedIntoGtfsDb() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> told = new ArrayList<>();
        // the receiver holds its callback weakly, as an activity holds itself
        GtfsCallback callback = new GtfsCallback() {
            public void onCompleted() { told.add("completed"); }
            public void onError() { told.add("error"); }
        };
        GtfsReceiver receiver = new GtfsReceiver(app, callback);
        app.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        assertEquals(0.0, new GtfsDb(app).getFeedVersion("TTC"), 0.0);

        // the index and feed infos are read on the calling thread, so off the main one
        Thread check = new Thread(() -> Updater.getInstance(app).getAgencies());
        check.start();
        check.join();
        assertEquals(1, DeviceDownloads.runQueued(app));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("completed"), told);
        waitFor(() -> new GtfsDb(app).getFeedVersion("TTC") == 3.1);

        GtfsDb gtfs = new GtfsDb(app);
        List<String> stops = new ArrayList<>();
        for (Stop stop : gtfs.getStops()) {
            stops.add(stop.getStopName());
        }
        assertTrue(stops.toString(), stops.contains("Union Station") && stops.contains("King Station"));
        // keys carry their agency after the merge
        assertTrue(gtfs.getStopTimes("UNION_TTC").size() > 0);
        Calendar weekday = new GregorianCalendar(2026, Calendar.MARCH, 4);
        // a region stands for its stops
        assertTrue(gtfs.getStopTimes("toronto", weekday.getTime()).size() > 0);
        List<Trip> trips = gtfs.getTrips("UNION_TTC", "KING_TTC", weekday.getTime());
        assertTrue(trips.size() > 0);
        for (Trip trip : trips) {
            assertEquals("Northbound to Bloor-Yonge", trip.getTripHeadsign());
        }
    }

    @Test
    public void aLaterCheckAfterTheMergeQueuesNoDownloadAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // one updater a process: this test's process starts without the one of another test
        ReflectionHelpers.setStaticField(Updater.class, "mInstance", null);
        app.registerReceiver(new GtfsReceiver(app, null), new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Thread check = new Thread(() -> Updater.getInstance(app).getAgencies());
        check.start();
        check.join();
        assertEquals(1, DeviceDownloads.runQueued(app));
        waitFor(() -> new GtfsDb(app).getFeedVersion("TTC") == 3.1);

        // the feed is up to date, so the next check in the same process fetches nothing
        Thread again = new Thread(() -> Updater.getInstance(app).getAgencies());
        again.start();
        again.join();
        assertEquals(0, DeviceDownloads.runQueued(app));
        ReflectionHelpers.setStaticField(Updater.class, "mInstance", null);
    }

    @Test
    public void gtfsUpdaterNewReplacesTheDatabaseWithANewerFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(0.0, new GtfsDb(app).getVersion(), 0.0);

        GtfsUpdater_new.getInstance(app, app.getString(R.string.gtfs_feeds_url) + "TTC").update();
        // the version check runs in the background, then queues the feed
        for (int i = 0; i < 100 && shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, DeviceDownloads.runQueued(app));
        waitFor(() -> new GtfsDb(app).getVersion() == 3.1);
        assertEquals(9, new GtfsDb(app).getStops().size());
    }
}
