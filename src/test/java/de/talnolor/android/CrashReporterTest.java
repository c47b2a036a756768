/*
 * Starts the journey planner through AppScreens, which installs the crash reporter, then lets an
 * exception escape a plain background thread and inspects what the reporter left behind. The
 * notification's content intent is a chooser around a mail send intent. The mail text holds device
 * fields, the stack trace with its cause, and a log section.
 */
package de.talnolor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;
import stubs.talnolor.TalnolorServer;

/**
 * The crash reporter as the journey planner's start installs it (CRASH_REPORTER_ACTIVATED): a crash
 * of any thread posts a notification that mails the report.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TalnolorServer.start();
    }

    @Test
    public void aCrashPostsAMailableReport() throws Exception {
        TalnolorApp app = AppScreens.start();
        // A nested cause checks that the report writes the cause chain and not only the top
        // exception.
        RuntimeException crash = new IllegalStateException("boom", new IOException("disk full"));
        Thread crashing = new Thread(() -> {
            throw crash;
        });
        // The uncaught-exception handler runs on the dying thread, so join returns only after the
        // reporter has finished.
        crashing.start();
        crashing.join();

        NotificationManager manager = (NotificationManager) app.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the id the reporter posts it under.
        Notification notification = shadowOf(manager).getNotification(100);
        assertNotNull(notification);
        assertEquals("Send Crash Report", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Auto-cancel removes the notification once it is tapped.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // Robolectric's shadow keeps the intent the PendingIntent was made from: a chooser that
        // wraps the mail intent.
        Intent chooser = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // message/rfc822 is the MIME type of a mail message, so the chooser offers mail apps.
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Crash Report " + app.getString(R.string.haf_app_name)));
        String report = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(report, report.contains("MODEL: "));
        // The trace opens with the throwable's string form, the class then the message, followed
        // by indented frames.
        assertTrue(report, report.contains("--- STACKTRACE BEGIN ---\njava.lang.IllegalStateException: boom\n    at "));
        assertTrue(report, report.contains("Caused by: java.io.IOException: disk full\n"));
        assertTrue(report, report.contains("--- STACKTRACE END ---"));
        assertTrue(report, report.contains("---- LOG ----"));
    }
}
