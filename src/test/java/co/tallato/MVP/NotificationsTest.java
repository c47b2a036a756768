/*
 * Robolectric tests cover the notifications screen reached from the toolbar badge, signed out and
 * against the stub server. The first test follows the badge to the list, a notification in full
 * and its linked page, then goes home and waits for the unread count to drop from 2 to 1.
 * Robolectric records started activities without launching them, so each next screen is built from
 * the intent that the shadow application captured. The second test checks that leaving the list,
 * after a pause and resume, leaves none of the list's listeners in MasterActivity's static
 * connectionCallbacks.
 */
package co.tallato.MVP;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import co.tallato.MVP.View.notifications.FullNotificationActivity;
import co.tallato.MVP.View.notifications.NotificationsViewImpl;
import co.tallato.MVP.View.notifications.WebViewNotificationContainer;
import co.tallato.MasterActivity;
import co.tallato.testsupport.SignIn;
import co.tallato.testsupport.WebPage;
import co.tallato.torontotransitcommision.MainActivity;
import co.tallato.torontotransitcommision.R;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static co.tallato.testsupport.Purchase.idle;
import static co.tallato.testsupport.Purchase.open;
import static co.tallato.testsupport.Purchase.screen;
import static co.tallato.testsupport.Purchase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Notifications from the toolbar badge: the list, a notification in full (which marks it read, so
 * the badge counts one less) and the page it links to.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Rule
    public final SignIn fixture = SignIn.signedOut();

    @Test
    public void theBadgeOpensTheListAndANotificationIsReadWithItsPage() throws Exception {
        // Started activities are recorded on this application's shadow.
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = fixture.main();
        TextView badge = activity.findViewById(R.id.notificationItemCountTv);
        // The badge shows once the unread count has arrived; two notifications are unread at the
        // start.
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());

        ((View) badge.getParent()).performClick();
        // The click goes to the badge's parent view, and the list must then be the current screen.
        idle();
        assertTrue(screen(activity) instanceof NotificationsViewImpl);
        RecyclerView list = activity.findViewById(R.id.notificationsRecyclerView);
        // One row per notification, two in all; the first must be the day pass notice.
        waitFor(() -> list.getChildCount() == 2);
        View first = list.getChildAt(0);
        String title = ((TextView) first.findViewById(R.id.notificationTitle)).getText().toString();
        assertEquals("New day pass prices", title);

        // The row's tap only records an intent; setup() then takes FullNotificationActivity
        // through create, start and resume so its views can be read.
        first.performClick();
        Intent full = shadowOf(app).getNextStartedActivity();
        assertEquals(FullNotificationActivity.class.getName(), full.getComponent().getClassName());
        FullNotificationActivity read = Robolectric.buildActivity(FullNotificationActivity.class, full).setup().get();
        assertEquals(title, ((TextView) read.findViewById(R.id.fullNotificationTitle)).getText().toString());
        assertEquals("The day pass now covers unlimited travel until the end of the service day at 05:30.",
                ((TextView) read.findViewById(R.id.fullNotificationBody)).getText().toString());

        // The link starts a WebViewNotificationContainer, whose WebView is the first child of the
        // content view.
        read.findViewById(R.id.Notificationlink).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewNotificationContainer.class.getName(), page.getComponent().getClassName());
        WebViewNotificationContainer web = Robolectric.buildActivity(WebViewNotificationContainer.class, page).setup().get();
        WebView view = (WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        WebPage shown = new WebPage(view).open();
        assertEquals(200, shown.status());
        // The body is also the failure message, so a mismatch shows what was loaded.
        assertTrue(shown.body(), shown.body().contains("The day pass now covers unlimited travel"));

        // home counts the notifications not read yet
        open(activity, R.id.nav_home);
        // Reading the notification in full marked it read, so the count drops to 1.
        waitFor(() -> "1".equals(badge.getText().toString()));
    }

    /**
     * Pausing and resuming while the list shows, and then leaving it, must leave no listener of
     * the list registered.
     */
    @Test
    public void theListStopsListeningToTheNetworkOnceLeft() throws Exception {
        MainActivity activity = fixture.main();
        TextView badge = activity.findViewById(R.id.notificationItemCountTv);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        ((View) badge.getParent()).performClick();
        idle();
        assertTrue(screen(activity) instanceof NotificationsViewImpl);
        // the screen is left for a moment (another app in front) and shown again, then left
        fixture.mainController().pause().resume();
        idle();
        open(activity, R.id.nav_home);
        idle();

        // connectionCallbacks is a private static field of MasterActivity, so the test reads it by
        // reflection.
        List<?> listening = ReflectionHelpers.getStaticField(MasterActivity.class, "connectionCallbacks");
        for (Object listener : listening) {
            // Matching on the name prefix also catches inner and anonymous classes, named
            // NotificationsViewImpl$..., that the list may register.
            assertFalse(listener.getClass().getName(), listener.getClass().getName().startsWith(NotificationsViewImpl.class.getName()));
        }
    }
}
