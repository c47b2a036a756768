/*
 * Exercises the push center end to end against the stub server. Each test starts with
 * startAndSubscribe, which resets the server and the record stores, sets up the activity and waits
 * out the background startup thread. It then takes the push registration intent from the started
 * services, hands it to PushReceiver directly, and subscribes a Union–Queen connection. Tests
 * drive the real UI through polling helpers and check PushStore, the notification manager and the
 * server. ShadowRealTabHost lets the real TabHost code run, and tearDown puts the old-version flag
 * back to "0" after every test.
 */
package de.talnolor.ui.notification.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.c2dm.C2DMBaseReceiver;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.cache.RecordStoreMap;
import de.talnolor.data.ConnectionInfo;
import de.talnolor.framework.Localization;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult_SubscrDetails;
import de.talnolor.main.TalnolorApp;
import de.talnolor.net.PushRegistrar;
import de.talnolor.net.RequesterFactory;
import de.talnolor.net.hci.HciClient;
import de.talnolor.net.hci.HciRequestFactory;
import de.talnolor.notification.old.ConnectionPushSubscriptionScreen;
import de.talnolor.notification.old.PushReceiver;
import de.talnolor.notification.old.PushReceiverTest;
import de.talnolor.notification.storage.PushStore;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.testsupport.ShadowRealTabHost;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import stubs.talnolor.TalnolorServer;

/**
 * The push center as TalnolorApp opens it: the app registers for push messages at its start, a
 * connection subscribed on the journey-planner replacement is listed in the push center (the new
 * one, or the old one when the configuration asks for it), its entry expands to the rows that
 * open its messages, details and settings and delete it, a journey alert's settings are saved
 * from it, and a push message's notification opens the subscription's messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRealTabHost.class, ShadowRealTabHost.ShadowRealTabSpec.class})
public class PushCenterScreenTest {

    // The one application instance that all helpers and tests use for stores, services and
    // notifications.
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        TalnolorServer.start();
    }

    @After
    public void tearDown() {
        // oldPushCenterListsTheSubscription sets this flag to "1", and AppConfig outlives a single
        // test, so the flag is reset after each test.
        AppConfig.getInstance().setValue("PUSH_CENTER_USE_OLD_VERSION", "0");
    }

    /** Starts the app, hands the push service's answer to its registration to the receiver, subscribes a connection. */
    private ActivityController<TalnolorApp> startAndSubscribe() throws Exception {
        TalnolorServer.reset();
        // the record stores' tables are cached across tests; each test starts as a first start
        RecordStoreMap.deleteAll(app);
        // setup() takes the activity through create, start and resume, which is what starts the
        // push registration and the startup thread.
        ActivityController<TalnolorApp> controller = Robolectric.buildActivity(TalnolorApp.class, new Intent(app, TalnolorApp.class)).setup();
        // Waits while a thread named "talnolor-startup" is alive, for up to 400 rounds. Each round
        // is one looper idle plus 25 ms, about 10 s in all.
        for (int i = 0; i < 400 && startupRunning(); i++) {
            idle(1);
        }
        Intent registration;
        // Started services are taken one at a time until one carries the registration action. If
        // the queue runs out first, assertNotNull fails instead of looping forever.
        do {
            registration = shadowOf(app).getNextStartedService();
            assertNotNull("no push registration at the start", registration);
        } while (!C2DMBaseReceiver.REGISTRATION_ACTION.equals(registration.getAction()));
        // The registration must be addressed to PushReceiver, because that is the service
        // receive() builds to handle it.
        assertEquals(PushReceiver.class.getName(), registration.getComponent().getClassName());
        // Robolectric records started services but does not run them, so the test runs the
        // receiver on this thread.
        receive(registration);
        assertFalse(com.google.android.c2dm.a.a(app).isEmpty());
        // After this step PushStore holds the subscription's id, which later tests read with
        // getIds(app).get(0).
        PushReceiverTest.subscribe(app, "Union", "Queen");
        return controller;
    }

    // Scans every live thread by name and returns true while any thread is called
    // "talnolor-startup".
    private static boolean startupRunning() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("talnolor-startup")) {
                return true;
            }
        }
        return false;
    }

    private void receive(Intent intent) {
        // Builds and creates the service, then calls onHandleIntent directly, so the intent is
        // handled synchronously before receive returns.
        Robolectric.buildService(PushReceiver.class, intent).create().get().onHandleIntent(intent);
    }

    // Each round runs the main looper's queued tasks and then sleeps 25 ms so that background
    // threads can post more work. For example, 50 rounds take at least 1.25 s.
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    // Polls up to 200 rounds, about 5 s, and returns as soon as the current screen shows the text.
    // The view is checked for null because a screen may not have built it yet.
    private static boolean shows(TalnolorApp activity, String text) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle(1);
            View screen = activity.getCurrentScreen(true).getView();
            if (screen != null && find(screen, text)) {
                return true;
            }
        }
        return false;
    }

    // A depth-first search that matches any shown TextView whose text contains the given text, so
    // "Queen" also matches "Union\nQueen".
    private static boolean find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void pushCenterListsTheSubscription() throws Exception {
        TalnolorApp activity = startAndSubscribe().get();

        // The stack switch is queued; the idling inside shows() is what carries it out.
        activity.openStackLater("push");

        // The new push center shows the entry's two stops in one text view, separated by a line
        // break.
        assertTrue(shows(activity, "Union\nQueen"));
        assertEquals("push", activity.getCurrentStackName());
    }

    @Test
    public void oldPushCenterListsTheSubscription() throws Exception {
        AppConfig.getInstance().setValue("PUSH_CENTER_USE_OLD_VERSION", "1");
        TalnolorApp activity = startAndSubscribe().get();

        activity.openStackLater("push");

        // Only "Queen" is checked, which matches however the old screen lays out the stop names.
        assertTrue(shows(activity, "Queen"));
        assertTrue(activity.getCurrentScreen(true) instanceof de.talnolor.notification.old.PushCenterScreen);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void expandedSubscriptionShowsItsRowsAndItsDeleteEndsItOnTheServer() throws Exception {
        TalnolorApp activity = startAndSubscribe().get();
        // a message for it, so that its messages row shows too
        receive(new Intent(C2DMBaseReceiver.MESSAGE_ACTION).putExtra("sid", PushStore.getIds(app).get(0)).putExtra("type", "0")
                .putExtra("message", "Line 1: elevator out of service"));

        // pushCenterRow expands the entry and returns the view labelled with the delete string.
        // Its parent holds all of the entry's rows.
        View delete = AppScreens.pushCenterRow(activity, "Union\nQueen", activity.getString(R.string.haf_push_delete));
        // its rows, each an icon and a label at a row's height
        ViewGroup rows = (ViewGroup) delete.getParent();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            // 48 dp is converted to pixels by the screen density; for example, a density of 2.0
            // requires at least 96 px.
            assertTrue(row.isShown() && row.getHeight() >= 48 * activity.getResources().getDisplayMetrics().density);
            assertTrue(((ImageView) row.getChildAt(0)).getDrawable().getIntrinsicWidth() > 0);
            labels.addAll(AppScreens.texts(row));
        }
        // The messages row is listed first, and it appears only because a message was received
        // above.
        assertEquals(Arrays.asList("Show messages", "Connection details", "Alert settings", "Delete alert"), labels);

        delete.performClick();
        // The idle lets the confirmation dialog open before the latest dialog is fetched.
        AppScreens.idle(50);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls until the store is empty and the entry's text is gone from the content frame.
        assertTrue(AppScreens.waitFor(() -> PushStore.getIds(app).isEmpty()
                && !AppScreens.texts(activity.findViewById(R.id.haf_content_frame)).contains("Union\nQueen")));
        // gone on the server too
        assertTrue(PushRegistrar.getPushRegistration(app, RequesterFactory.create(app), com.google.android.c2dm.a.d(app),
                PushStore.getIds(app), -1).getSubscriptionIds().isEmpty());
    }

    @Test
    public void subscriptionsSettingsOpenFromItsEntry() throws Exception {
        TalnolorApp activity = startAndSubscribe().get();

        // The settings row is the one labelled with the individual alert settings string.
        AppScreens.pushCenterRow(activity, "Union\nQueen", activity.getString(R.string.haf_pushdialog_individual_alert_settings)).performClick();

        // The subscription screen opens asynchronously, so waitFor polls for it.
        assertTrue(AppScreens.waitFor(() -> activity.getCurrentScreen(true) instanceof ConnectionPushSubscriptionScreen));
    }

    @Test
    public void pushNotificationOpensTheSubscriptionsMessages() throws Exception {
        ActivityController<TalnolorApp> controller = startAndSubscribe();
        // The full class name refers to the same PushStore that is imported above.
        String sid = de.talnolor.notification.storage.PushStore.getIds(app).get(0);
        receive(new Intent(C2DMBaseReceiver.MESSAGE_ACTION).putExtra("sid", sid).putExtra("type", "0")
                .putExtra("message", "Line 1: elevator out of service"));
        // The notification is looked up with the subscription id parsed as an int, so the id must
        // be numeric.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(Integer.parseInt(sid));

        // a tap on the notification hands its intent to the running app
        controller.newIntent(shadowOf(shown.contentIntent).getSavedIntent());

        // the receiver fetched the subscription's messages from the server
        assertTrue(shows(controller.get(), "Elevator out of service at Bloor-Yonge"));
        // A tap on the notification ends on the messages fragment, not just any screen that shows
        // the text.
        assertTrue(controller.get().getCurrentScreen(true) instanceof MessagesFragment);
        // each message with its arrow
        assertNotNull(((ImageView) controller.get().getCurrentScreen(true).getView().findViewById(R.id.img_next)).getDrawable());
    }

    @Test
    public void pauseTodayRemovesTheNotificationAndPausesTheSubscription() throws Exception {
        ActivityController<TalnolorApp> controller = startAndSubscribe();
        // The id of the subscription that startAndSubscribe made.
        String sid = PushStore.getIds(app).get(0);
        // a subscription for every day of the week
        ConnectionInfo daily = PushStore.loadSubscription(app, sid);
        // Seven true flags, one for each day of the week.
        daily.setWeekdays(new boolean[] {true, true, true, true, true, true, true});
        // The subscription is saved back, so the receiver reads the daily version when the message
        // arrives.
        PushStore.saveSubscription(app, sid, daily);
        receive(new Intent(C2DMBaseReceiver.MESSAGE_ACTION).putExtra("sid", sid).putExtra("type", "3")
                .putExtra("message", "Line 1 to Finch: 5 minutes late"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // As above, the notification's id is the numeric subscription id.
        Notification shown = shadowOf(notifications).getNotification(Integer.parseInt(sid));
        // The subscription is not paused before the action, so the check after it proves a change.
        assertFalse(PushStore.loadSubscription(app, sid).isTimeLimitActive());

        // the notification's "pause today" opens the app, which hands the request to the receiver
        assertEquals("Pause today", shown.actions[1].title.toString());
        // Hands the intent saved in the second action to the running activity, as if the action
        // had been tapped.
        controller.newIntent(shadowOf(shown.actions[1].actionIntent).getSavedIntent());
        Intent pause;
        // As with the registration, started services are skipped until one carries the stop
        // action; running out of services fails the test.
        do {
            pause = shadowOf(app).getNextStartedService();
            assertNotNull("no pause request to the receiver", pause);
        } while (!"de.talnolor.android.PUSH_NOTIFICATION_STOP".equals(pause.getAction()));
        receive(pause);

        // The notification is gone as soon as receive returns.
        assertNull(shadowOf(notifications).getNotification(Integer.parseInt(sid)));
        boolean paused = false;
        // The pause may be stored later than the notification is removed, so the test polls for up
        // to 200 × 25 ms, about 5 s.
        for (int i = 0; i < 200 && !paused; i++) {
            Thread.sleep(25);
            paused = PushStore.loadSubscription(app, sid).isTimeLimitActive();
        }
        assertTrue(paused);
    }

    @Test
    public void journeyAlertWithAServiceMessageTakesANewDelay() throws Exception {
        // midday() returns the previous zone, which the finally block restores.
        TimeZone zone = AppScreens.midday();
        try {
            // A fresh install and a server reset keep earlier subscriptions out, so this alert's
            // entry is the only one.
            AppScreens.freshInstall();
            TalnolorServer.reset();
            TalnolorApp app = AppScreens.laterStart();
            // an alert for a 504 King journey, which carries a service message without an icon
            AppScreens.trainDetails(app, "504", "longer travel times");
            // The same path the boarding test takes: the push button, "Continue" on the stop
            // choice, then subscribe.
            app.findViewById(R.id.text_journey_set_push).performClick();
            AppScreens.click(app, "Continue");
            AppScreens.click(app, Localization.getString("PUSH_ABO"));
            // Subscribing goes through the server, so waitFor polls until the store holds the new
            // id.
            assertTrue(AppScreens.waitFor(() -> !PushStore.getIds(app).isEmpty()));

            // its settings from the push center: alerts on delays of 30 min instead of 5, saved
            String entry = "King St West at Spadina Ave\nBroadview";
            // The label of the entry's settings row, used twice below.
            String settings = app.getString(R.string.haf_pushdialog_individual_alert_settings);
            AppScreens.pushCenterRow(app, entry, settings).performClick();
            // This opens the delay choice, whose list dialog becomes the latest dialog.
            AppScreens.click(app, app.getString(R.string.haf_push_delay_time));
            AppScreens.clickRow(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView(), "30 min");
            // Saving goes through the server, and a progress dialog shows while it runs.
            AppScreens.click(app, Localization.getString("PUSH_ABO"));
            // The progress dialog closing is taken as the sign that the save has finished.
            assertTrue(AppScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                    && !ShadowDialog.getLatestDialog().isShowing()));

            // back in the push center, its settings show the new delay, which the server keeps
            app.onBackPressed();
            // Back returns to the new push center, which waitFor polls for.
            assertTrue(AppScreens.waitFor(() -> app.getCurrentScreen(true) instanceof PushCenterScreen));
            AppScreens.pushCenterRow(app, entry, settings).performClick();
            // The reopened settings read the stored subscription, so "30 min" shows that the
            // change was kept.
            assertTrue(AppScreens.waitForText(app.findViewById(R.id.haf_content_frame), "30 min"));
            // Asks the server for the details of every stored subscription, addressed with the
            // same value PushRegistrar is given elsewhere in this class.
            HCIResult server = new HciClient(app).execute(RequesterFactory.create(app), HciRequestFactory.subscriptionRequestBuilder(app)
                    .buildSubscriptionDetailsRequest(com.google.android.c2dm.a.d(app), PushStore.getIds(app)), null);
            // The details come in the second service result; a minimum deviation interval of 30
            // matches the "30 min" chosen above.
            assertEquals(30, ((HCIServiceResult_SubscrDetails) server.getSvcResL().get(1).getRes()).getJnySubscr()
                    .getHysteresis().getMinDeviationInterval().intValue());
        } finally {
            // Restores the zone even when an assertion or wait fails.
            AppScreens.zone(zone);
        }
    }
}
