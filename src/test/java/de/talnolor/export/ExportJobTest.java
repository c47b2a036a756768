package de.talnolor.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.CalendarContract;
import android.support.v7.app.AppCompatActivity;

import de.talnolor.android.R;
import de.talnolor.app.TalnolorApplication;
import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.testsupport.Trips;
import de.talnolor.utils.TalnolorTextFormat;

import java.io.IOException;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.talnolor.TalnolorServer;

/**
 * The export jobs of the share dialog's buttons, as they run them: a connection as e-mail (with the
 * link that opens it in the app when the landing page is on) and as a calendar entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExportJobTest {

    private AppCompatActivity activity;
    private Connection connection;

    @BeforeClass
    public static void startServer() throws IOException {
        TalnolorServer.start();
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        TalnolorApplication.initialize(app);
        // Applied before buildActivity, because AppCompatActivity requires an AppCompat theme when
        // it is created.
        app.setTheme(R.style.AppTheme);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Line 1 from Union at 10:00 to Queen at 10:03, tomorrow
        connection = Trips.first(app, "Union", "Queen", 1, 1000);
    }

    private Intent share(ExportJob job) {
        ExportDispatcher dispatcher = new ExportDispatcher(activity);
        // The dispatcher is given its job before the job runs on it.
        dispatcher.setJob(job);
        job.execute(dispatcher);
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent mail() {
        // The started intent carries the mail intent in its EXTRA_INTENT extra, so the mail is
        // taken from there.
        return share(ExportJob.createShareLandingPage(activity, connection, false, ""))
                .getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void theMailCarriesTheTextOfTheConnectionWithItsPlannedTimesAndTheAppLinkWhenConfigured() {
        // The expected times go through TalnolorTextFormat for this activity, so they follow the
        // device's time format rather than a fixed one.
        String dep = TalnolorTextFormat.formatTimeValue(activity, 1000, false);
        String arr = TalnolorTextFormat.formatTimeValue(activity, 1003, false);
        Intent mail = mail();
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Union → Queen"));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Depart " + dep + " Union") && text.contains("Arrive " + arr + " Queen"));

        // with the landing page the app's link follows the text
        String scheme = activity.getString(R.string.haf_interapp_intent_filter_scheme);
        assertTrue(text, text.contains("Open the connection in the app:\n" + scheme + "://import?mode=conrec&vh="));
    }

    @Test
    public void theCalendarEntrySpansTheTripFromItsPlannedDeparture() {
        Intent event = share(ExportJob.createShareWithCallback(activity, null, connection));

        assertEquals(Intent.ACTION_INSERT, event.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, event.getData());
        assertEquals("Union", event.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        // The trip leaves tomorrow at 10:00, hence today's day count plus one with hhmm 1000.
        long departure = DateTime.fromDayAndHhmm(new DateTime().getDaysSince1980() + 1, 1000).getMillis();
        long begin = event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0);
        // The begin extra is that instant minus the zone offset at that instant. In a zone at
        // UTC+1, for example, the expected begin is 3,600,000 ms below getMillis().
        assertEquals(departure - TimeZone.getDefault().getOffset(departure), begin);
        // The end lies 3 * 60 * 1000 = 180000 ms after the begin, matching the trip from 10:00 to
        // 10:03.
        assertEquals(begin + 3 * 60 * 1000, event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
    }
}
