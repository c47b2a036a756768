package de.talnolor.ui.abo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.cache.RecordStoreMap;
import de.talnolor.data.HciSubscription;
import de.talnolor.data.DateTime;
import de.talnolor.data.EditableConnection;
import de.talnolor.main.TalnolorApp;
import de.talnolor.net.PushRegistrar;
import de.talnolor.net.RequesterFactory;
import de.talnolor.notification.old.ConnectionPushSubscriptionScreen;
import de.talnolor.notification.storage.PushStore;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.ui.planner.actions.ConnectionDetailsFragment;
import de.talnolor.ui.screens.JourneyDetailsScreen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.stream.Collectors;

import stubs.talnolor.TalnolorServer;

/**
 * Subscribing to a journey from its details: the push button opens the choice of boarding and
 * alighting stops, whose "continue" opens the subscription screen; saving subscribes on the
 * journey-planner replacement.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboBoardingScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TalnolorServer.start();
    }

    /** The texts the current screen shows at no size. */
    private static List<String> sizeless(TalnolorApp app) {
        return AppScreens.find(app.findViewById(R.id.haf_content_frame), TextView.class).stream()
                .filter(text -> text.isShown() && text.length() > 0 && text.getTextSize() == 0)
                .map(text -> text.getText().toString()).collect(Collectors.toList());
    }

    @Test
    public void journeySubscribedFromItsDetails() throws Exception {
        RecordStoreMap.delete(RuntimeEnvironment.getApplication(), "push");
        TalnolorServer.reset();
        // installed earlier: registered for push messages
        TalnolorApp app = AppScreens.laterStart();
        ConnectionDetailsFragment details = AppScreens.details(app, "Union", "Queen", 1, 1000);

        // the journey of the connection's ride, opened as the details open a leg's journey
        EditableConnection leg = (EditableConnection) details.getRequest().getSection(0);
        app.showScreen(new JourneyDetailsScreen(app, details, leg, leg.getDeparture()), details, 7);
        AppScreens.waitFor(() -> app.findViewById(R.id.text_journey_set_push) != null && app.findViewById(R.id.text_journey_set_push).isShown());
        app.findViewById(R.id.text_journey_set_push).performClick();
        AppScreens.idle(50);
        assertTrue(app.getCurrentScreen(true) instanceof AboBoardingScreen);
        assertEquals("[]", sizeless(app).toString());

        // boarding at Union, alighting at the journey's end; continue to the subscription
        AppScreens.click(app, "Continue");
        AppScreens.waitFor(() -> app.getCurrentScreen(true) instanceof ConnectionPushSubscriptionScreen);
        assertTrue(app.getCurrentScreen(true) instanceof ConnectionPushSubscriptionScreen);
        assertEquals("[]", sizeless(app).toString());
        AppScreens.click(app, de.talnolor.framework.Localization.getString("PUSH_ABO"));
        AppScreens.waitFor(() -> !PushStore.getIds(app).isEmpty());
        assertEquals(1, PushStore.getIds(app).size());
        // alighting at the journey's end, after boarding at Union
        DateTime boarding = DateTime.fromDayAndHhmm(leg.getDate().getDaysSince1980(), leg.getDeparture().getScheduledDepartureTime());
        assertTrue(((HciSubscription) PushStore.loadSubscription(app, PushStore.getIds(app).get(0))).getRealtimeStart().getMillis() > boarding.getMillis());
        // the server holds the journey's subscription
        assertEquals(PushStore.getIds(app), PushRegistrar.getPushRegistration(app, RequesterFactory.create(app),
                com.google.android.c2dm.a.d(app), PushStore.getIds(app), -1).getSubscriptionIds());
    }
}
