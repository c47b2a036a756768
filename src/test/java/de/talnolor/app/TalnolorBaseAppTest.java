/*
 * Tests TalnolorApp's host behaviour after AppScreens marks the install as a later start before
 * each test. They cover back navigation between stacks and the two-press quit, the main stack
 * chosen in the settings, and intents forwarded by TalnolorStarter. They also check that an
 * embedding app's NavigationMenuProvider replaces the drawer until shutdown, that system languages
 * follow a configuration change, and how long the drawer's push-update receiver lives. Tests
 * launch TalnolorApp through AppScreens.launch and call idle so posted screen changes run before
 * the current stack and screen are checked. pushUpdateReceivers reads LocalBroadcastManager's
 * private receiver map by reflection, so it depends on that field's name.
 */
package de.talnolor.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import de.talnolor.android.TalnolorStarter;
import de.talnolor.app.menu.MenuActionDelegate;
import de.talnolor.app.menu.NavigationMenuProvider;
import de.talnolor.cache.PersistentKeyValueStore;
import de.talnolor.home.screen.HomeFragment;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.ui.news.screen.NewsScreen;
import de.talnolor.ui.planner.actions.ConnectionRequestScreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static de.talnolor.testsupport.AppScreens.idle;
import static de.talnolor.testsupport.AppScreens.launch;
import static org.robolectric.Shadows.shadowOf;

/** The host's rules at and after the start, on a later start of an installed app. */
@RunWith(RobolectricTestRunner.class)
public class TalnolorBaseAppTest {

    private Application application;

    @Before
    public void laterStart() {
        application = RuntimeEnvironment.getApplication();
        // The later-start state is set before any launch, so no test starts as a first run.
        AppScreens.asLaterStart(application);
    }

    @Test
    public void backLeavesAnotherStackForTheMainStackAndQuitsOnTheSecondPress() throws Exception {
        TalnolorApp app = launch(TalnolorApp.class, new Intent(application, TalnolorApp.class)).get();
        // The stack switch is posted, not done at once, so idle must run before the screen is
        // checked.
        app.openStackLater("connection");
        idle(500);
        assertTrue(app.getCurrentScreen() instanceof ConnectionRequestScreen);

        // Back on a stack other than the main one returns to the main stack instead of leaving the
        // app.
        app.onBackPressed();
        idle(500);
        assertEquals("home", app.getCurrentStackName());
        assertTrue(app.getCurrentScreen() instanceof HomeFragment);

        // QUIT_CONFIRM_MODE "back": the first press on the main stack only warns
        app.onBackPressed();
        idle(500);
        // The warning toast is compared with the resource string, so the test follows its wording.
        assertEquals(app.getString(de.talnolor.android.R.string.haf_quit_press_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(app.isFinishing());
        // The second press finishes the activity at once; no idling is needed before the check.
        app.onBackPressed();
        assertTrue(app.isFinishing());
    }

    @Test
    public void startOpensTheMainStackChosenInTheSettings() throws Exception {
        // The setting is written before the launch because the main stack is chosen when the app
        // starts.
        PersistentKeyValueStore.getStore("AppSettings").put("mainstack", "connection");
        TalnolorApp app = launch(TalnolorApp.class, new Intent(application, TalnolorApp.class)).get();
        assertEquals("connection", app.getCurrentStackName());
        assertTrue(app.getCurrentScreen() instanceof ConnectionRequestScreen);
    }

    @Test
    public void anIntentTheStarterPassesOnIsHandledInsteadOfOpeningTheMainStack() throws Exception {
        Robolectric.buildActivity(TalnolorStarter.class, new Intent("de.talnolor.android.PUSH_NOTIFICATION_RSS")).setup();
        Intent next = shadowOf(application).getNextStartedActivity();
        // The starter passes the action on unchanged.
        assertEquals("de.talnolor.android.PUSH_NOTIFICATION_RSS", next.getAction());

        TalnolorApp app = launch(TalnolorApp.class, next).get();
        assertEquals("news", app.getCurrentStackName());
        assertTrue(app.getCurrentScreen() instanceof NewsScreen);
        // handled once: the intent is gone
        assertEquals(null, app.getIntent());
    }

    @Test
    public void anEmbeddingAppsMenuIsTheDrawerUntilShutdownAndItsLanguagesFollowTheSystem() throws Exception {
        // Collects the keys the host hands to onItemSelected, so the test can see which item was
        // chosen.
        final List<String> selected = new ArrayList<String>();
        NavigationMenuProvider menu = new NavigationMenuProvider() {
            @Override
            public View getNavigationMenu(Context context, MenuActionDelegate delegate) {
                TextView view = new TextView(context);
                view.setText("Tickets");
                return view;
            }

            @Override
            public void onItemSelected(Context context, String key) {
                selected.add(key);
            }

            @Override
            public int getDrawerWidth() {
                // A fixed drawer width for the embedded menu.
                return 200;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int flags) {
            }
        };
        // Once the provider is registered, the launched app shows the provider's view and has no
        // drawer list of its own.
        TalnolorApplication.initialize(application, menu);
        TalnolorApp app = launch(TalnolorApp.class, new Intent(application, TalnolorApp.class)).get();
        assertNull(app.findViewById(de.talnolor.android.R.id.drawer_list));
        assertEquals(menu, TalnolorApplication.getExternalMenuProvider());
        // Re-entering the item both reports its key to the provider and opens its stack.
        app.reEnterNavigationItem("connection", true);
        idle(500);
        assertEquals("connection", selected.get(selected.size() - 1));
        assertTrue(app.getCurrentScreen() instanceof ConnectionRequestScreen);

        // After shutdown, the next launch builds its own drawer again.
        TalnolorApplication.shutdown(application);
        TalnolorApp own = launch(TalnolorApp.class, new Intent(application, TalnolorApp.class)).get();
        assertNotNull(own.findViewById(de.talnolor.android.R.id.drawer_list));

        assertArrayEquals(new String[]{"en"}, TalnolorApplication.getDefaultSystemLanguages());
        // The qualifier change takes effect only when onConfigurationChanged is called; only the
        // language part is kept, so "de-rAT" gives "de".
        RuntimeEnvironment.setQualifiers("de-rAT");
        application.onConfigurationChanged(application.getResources().getConfiguration());
        assertArrayEquals(new String[]{"de"}, TalnolorApplication.getDefaultSystemLanguages());
    }

    @Test
    public void theDrawersPushUpdatesEndWhenItsActivityIsDestroyed() throws Exception {
        // The count is taken before the launch, so receivers left by other code do not affect the
        // comparison.
        int before = pushUpdateReceivers();
        ActivityController<TalnolorApp> controller = launch(TalnolorApp.class, new Intent(application, TalnolorApp.class));
        assertEquals(before + 1, pushUpdateReceivers());

        controller.pause().stop().destroy();
        assertEquals(before, pushUpdateReceivers());
    }

    /** The drawers' receivers of "push-view-update" broadcasts that the local broadcasts hold. */
    private int pushUpdateReceivers() throws ReflectiveOperationException {
        // mReceivers is LocalBroadcastManager's private map, keyed by the registered receivers.
        Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        int count = 0;
        for (Object receiver : ((Map<?, ?>) receivers.get(LocalBroadcastManager.getInstance(application))).keySet()) {
            // Receivers are matched by the class name as a string.
            if (receiver.getClass().getName().equals("de.talnolor.app.menu.PushUpdateReceiver")) {
                count++;
            }
        }
        return count;
    }
}
