package de.talnolor.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RatingBar;
import android.widget.SeekBar;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.ui.planner.actions.ConnectionDetailsFragment;
import de.talnolor.ui.view.ProductLineView;
import de.talnolor.utils.TalnolorTextFormat;

import java.io.IOException;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.talnolor.TalnolorServer;

/**
 * Passenger feedback on a line of a connection, where the configuration turns it on: rated from
 * the line in the connection's details.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackConnectionScreenTest {

    @BeforeClass
    public static void startServer() throws IOException {
        TalnolorServer.start();
    }

    @Test
    public void aLineOfTheDetailsIsRatedOnItsFeedbackScreenAndTheRatingKept() throws Exception {
        TalnolorApp app = AppScreens.laterStart();
        ConnectionDetailsFragment details = AppScreens.details(app, "Union", "Queen", 1, 1000);
        ProductLineView line = AppScreens.find(details.getView(), ProductLineView.class).get(0);
        FeedbackButtonView rate = AppScreens.find(line, FeedbackButtonView.class).get(0);
        assertEquals(View.GONE, rate.getVisibility());

        // the line's button shows more: its feedback button
        line.findViewById(R.id.button_right_action).performClick();
        AppScreens.idle(50);
        assertTrue(rate.isShown());
        rate.findViewById(R.id.haf_feedback_button).performClick();
        AppScreens.idle(50);

        assertTrue(app.getCurrentScreen() instanceof FeedbackConnectionScreen);
        View screen = app.getCurrentScreen().getView();
        List<String> shown = AppScreens.texts(screen);
        assertEquals("Line 1 Yonge-University → Bloor-Yonge", shown.get(0));
        assertTrue(shown.toString(), shown.containsAll(List.of(TalnolorTextFormat.formatTimeValue(app, 1000, false), "Union",
                TalnolorTextFormat.formatTimeValue(app, 1003, false), "Queen")));
        ((SeekBar) screen.findViewById(R.id.haf_feedback_screen_conn_seek_delay)).setProgress(5);
        ((RatingBar) screen.findViewById(R.id.haf_feedback_screen_ratingBar_summaryrating)).setRating(4);
        ((RatingBar) screen.findViewById(R.id.haf_feedback_screen_ratingBar_cleanness)).setRating(2);

        // leaving the screen sends the rating
        String name = FeedbackConnectionScreen.getConnectionTitle(details.getRequest().getSection(0));
        int before = RatingStore.getInstance().getOrCreateRatings(name).size();
        app.onBackPressed();
        AppScreens.idle(50);
        assertSame(details, app.getCurrentScreen());
        List<FeedbackItem> ratings = RatingStore.getInstance().getOrCreateRatings(name);
        assertEquals(before + 1, ratings.size());
        FeedbackItem sent = ratings.get(ratings.size() - 1);
        assertEquals(4f, sent.getRating(), 0f);
        assertEquals(2, sent.getCleannessRating());
        assertEquals("5", sent.getDelay());
    }
}
