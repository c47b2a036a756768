package co.tallato.MVP;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import co.tallato.MVP.View.notifications.FullNotificationActivity;
import co.tallato.MVP.View.notifications.NotificationsViewImpl;
import co.tallato.MVP.View.notifications.WebViewNotificationContainer;
import co.tallato.sdk.TallatoSDK;
import co.tallato.testsupport.Tickets;
import co.tallato.testsupport.WebPage;
import co.tallato.torontotransitcommision.MainActivity;
import co.tallato.torontotransitcommision.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.tallato.TallatoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Notifications from the toolbar badge: the list, a notification in full (which marks it read, so
 * the badge counts one less) and the page it links to.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void startServer() throws Exception {
        TallatoServer.start();
    }

    @Before
    public void signedOut() throws Exception {
        TallatoServer.reset();
        TallatoSDK.logout(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeMain() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void theBadgeOpensTheListAndANotificationIsReadWithItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        TextView badge = activity.findViewById(R.id.notificationItemCountTv);
        Tickets.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());

        ((View) badge.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NotificationsViewImpl);
        RecyclerView list = activity.findViewById(R.id.notificationsRecyclerView);
        Tickets.waitFor(() -> list.getChildCount() == 2);
        View first = list.getChildAt(0);
        String title = ((TextView) first.findViewById(R.id.notificationTitle)).getText().toString();
        assertEquals("New day pass prices", title);

        first.performClick();
        Intent full = shadowOf(app).getNextStartedActivity();
        assertEquals(FullNotificationActivity.class.getName(), full.getComponent().getClassName());
        FullNotificationActivity read = Robolectric.buildActivity(FullNotificationActivity.class, full).setup().get();
        assertEquals(title, ((TextView) read.findViewById(R.id.fullNotificationTitle)).getText().toString());
        assertEquals("The day pass now covers unlimited travel until the end of the service day at 05:30.",
                ((TextView) read.findViewById(R.id.fullNotificationBody)).getText().toString());

        read.findViewById(R.id.Notificationlink).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewNotificationContainer.class.getName(), page.getComponent().getClassName());
        WebViewNotificationContainer web = Robolectric.buildActivity(WebViewNotificationContainer.class, page).setup().get();
        WebView view = (WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        WebPage shown = new WebPage(view).open();
        assertEquals(200, shown.status());
        assertTrue(shown.body(), shown.body().contains("The day pass now covers unlimited travel"));

        // home counts the notifications not read yet
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_home, 0);
        Tickets.waitFor(() -> "1".equals(badge.getText().toString()));
    }
}
