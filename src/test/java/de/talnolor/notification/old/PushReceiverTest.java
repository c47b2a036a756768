/*
 * Runs PushReceiver against a stub server. Before each test the server is reset, the push table is
 * emptied and a registration intent is handed to the receiver. Subscriptions are made through
 * AlertFactory and SavePushTask, and message intents carrying a subscription id then go straight
 * to the receiver's onHandleIntent. The checks read the shadow notification manager. For a
 * subscription removed only on the device, they also ask the server which subscriptions remain.
 */
package de.talnolor.notification.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.c2dm.C2DMBaseReceiver;

import de.talnolor.cache.RecordStoreMap;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionInfo;
import de.talnolor.data.DateTime;
import de.talnolor.data.SubscriptionResult;
import de.talnolor.data.Location2;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.main.TalnolorApp;
import de.talnolor.net.PushRegistrar;
import de.talnolor.net.RequesterFactory;
import de.talnolor.notification.alert.AlertFactory;
import de.talnolor.notification.storage.PushStore;
import de.talnolor.notification.task.SavePushTask;
import de.talnolor.notification.task.TaskListener;
import de.talnolor.testsupport.Trips;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.talnolor.TalnolorServer;

/**
 * Push messages as the push service hands them to PushReceiver: a message for a subscription is
 * shown and opens the message center; one for a subscription the device no longer holds is
 * dropped and the subscription ends on the server too.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // The stub server starts once for the class; each test only resets it.
        TalnolorServer.start();
    }

    @Before
    public void register() throws Exception {
        TalnolorServer.reset();
        // the store's tables are cached across tests; each test starts from an empty store
        RecordStoreMap.delete(app, "push");
        // the push service's answer to the registration the app asks for
        com.google.android.c2dm.a.a(app, "push@127.0.0.1");
        // The preceding call must have started a service with the registration action, and that
        // intent is then fed to the receiver.
        Intent registration = shadowOf(app).getNextStartedService();
        assertEquals(C2DMBaseReceiver.REGISTRATION_ACTION, registration.getAction());
        receive(registration);
        assertFalse(com.google.android.c2dm.a.a(app).isEmpty());
    }

    /**
     * Creates the service for the intent and calls onHandleIntent on the test thread, so the
     * message has been fully handled when receive returns.
     */
    private void receive(Intent intent) {
        PushReceiver receiver = Robolectric.buildService(PushReceiver.class, intent).create().get();
        receiver.onHandleIntent(intent);
    }

    /** Subscribes a connection as its details screen does (its push button); gives the server's subscription id. */
    public static String subscribe(Context context, String from, String to) throws Exception {
        // Only the first trip found is subscribed, with an active-connection alert built for a
        // request between the same two stops.
        Connection ride = Trips.first(context, from, to, 1, 900);
        ConnectionInfo subscription = AlertFactory.createActiveAlert(context, ride,
                new JourneyRequest(new Location2(from), new Location2(to), new DateTime()));
        // The outcome comes back through an array and a latch that is counted down on either error
        // or finish. The 20 second wait bounds a task that never reports.
        final String[] error = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        new SavePushTask(context, RequesterFactory.create(context)).savePush(subscription, new TaskListener() {
            @Override public void onStart() { }
            @Override public void onError(String message) { error[0] = message; done.countDown(); }
            @Override public void onFinish() { done.countDown(); }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertNull(error[0]);
        // get(0) is the subscription just saved, because the id list keeps the latest save first.
        return PushStore.getIds(context).get(0);
    }

    @Test
    public void messageForASubscriptionIsShownAndOpensTheMessageCenter() throws Exception {
        String sid = subscribe(app, "Union", "Queen");

        // The notification is looked up under the sid parsed as an int, so the test needs the
        // server to hand out numeric ids.
        receive(new Intent(C2DMBaseReceiver.MESSAGE_ACTION).putExtra("sid", sid).putExtra("type", "0")
                .putExtra("message", "Line 1 to Finch: 5 minutes late"));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(Integer.parseInt(sid));
        assertNotNull(shown);
        assertEquals("Line 1 to Finch: 5 minutes late", shadowOf(shown).getContentText().toString());
        // Tapping the notification must open TalnolorApp with the push-notification action and
        // carry the same sid.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(TalnolorApp.class.getName(), open.getComponent().getClassName());
        assertEquals("de.talnolor.android.PUSH_NOTIFICATION", open.getAction());
        assertEquals(sid, open.getStringExtra("sid"));
    }

    @Test
    public void messageForASubscriptionTheDeviceNoLongerHoldsIsDroppedAndEndsOnTheServer() throws Exception {
        String kept = subscribe(app, "Union", "Queen");
        String dropped = subscribe(app, "Union", "King");
        // The removal happens on the device only, so the server still holds the dropped
        // subscription when the message arrives.
        PushStore.removeSubscription(app, dropped);

        // The message names the removed sid, so no notification may be shown for it.
        receive(new Intent(C2DMBaseReceiver.MESSAGE_ACTION).putExtra("sid", dropped).putExtra("type", "3")
                .putExtra("message", "Line 1 to Finch: 5 minutes late"));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // The server is asked with the ids the device still holds. It must report only the kept
        // subscription, which shows the receiver's handling ended the dropped one there.
        SubscriptionResult onServer = PushRegistrar.getPushRegistration(app, RequesterFactory.create(app),
                com.google.android.c2dm.a.d(app), PushStore.getIds(app), -1);
        assertEquals(Arrays.asList(kept), onServer.getSubscriptionIds());
    }
}
