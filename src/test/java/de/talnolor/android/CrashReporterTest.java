package de.talnolor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    @Test
    public void uncaughtExceptionPostsAMailableReportAndPassesTheCrashOn() {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        try {
            // What TalnolorApp does when CRASH_REPORTER_ACTIVATED is set: loading the reporter
            // installs its handler in front of the one there before.
            CrashReporter.setApplication(app);
            RuntimeException crash = new IllegalStateException("boom", new IOException("disk full"));
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = shadowOf(manager).getNotification(100);
            assertNotNull(notification);
            assertEquals("Send Crash Report", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);

            Intent chooser = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertEquals("message/rfc822", mail.getType());
            assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Crash Report " + app.getString(R.string.haf_app_name)));
            String report = mail.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(report, report.contains("MODEL: "));
            assertTrue(report, report.contains("--- STACKTRACE BEGIN ---\njava.lang.IllegalStateException: boom\n    at "));
            assertTrue(report, report.contains("Caused by: java.io.IOException: disk full\n"));
            assertTrue(report, report.contains("--- STACKTRACE END ---"));
            assertTrue(report, report.contains("---- LOG ----"));

            // the handler that was there before still gets the crash
            assertEquals(1, passedOn.size());
            assertSame(crash, passedOn.get(0));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
