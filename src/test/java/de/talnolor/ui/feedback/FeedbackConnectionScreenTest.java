/*
 * Drives passenger feedback from a connection's details. The first test expands a line, opens its
 * feedback screen, sets a delay and two ratings, leaves with back and checks that RatingStore
 * gained one entry with those values. The second test opens the category choice dialog, taps a
 * row, recreates the activity and checks that the dialog fragment comes back with the same rows
 * and checked row. It then checks that the positive button removes the fragment. Both tests need
 * the stub server, started once for the class, and idle the main looper after each tap.
 */
package de.talnolor.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
        // The first ProductLineView is the connection's first line, the one rated below.
        ProductLineView line = AppScreens.find(details.getView(), ProductLineView.class).get(0);
        FeedbackButtonView rate = AppScreens.find(line, FeedbackButtonView.class).get(0);
        // The feedback button starts hidden and only becomes visible after the line's right action
        // button is clicked.
        assertEquals(View.GONE, rate.getVisibility());

        // the line's button shows more: its feedback button
        line.findViewById(R.id.button_right_action).performClick();
        AppScreens.idle(50);
        assertTrue(rate.isShown());
        rate.findViewById(R.id.haf_feedback_button).performClick();
        AppScreens.idle(50);

        // The feedback button's click replaces the details with the feedback screen, so the
        // current screen is checked before its views are read.
        assertTrue(app.getCurrentScreen() instanceof FeedbackConnectionScreen);
        View screen = app.getCurrentScreen().getView();
        List<String> shown = AppScreens.texts(screen);
        assertEquals("Line 1 Yonge-University → Bloor-Yonge", shown.get(0));
        // The shown times are formatted by TalnolorTextFormat, exactly as the app formats them, so
        // the check does not depend on the device's clock format. Here 1000 belongs to Union and
        // 1003 to Queen.
        assertTrue(shown.toString(), shown.containsAll(List.of(TalnolorTextFormat.formatTimeValue(app, 1000, false), "Union",
                TalnolorTextFormat.formatTimeValue(app, 1003, false), "Queen")));
        ((SeekBar) screen.findViewById(R.id.haf_feedback_screen_conn_seek_delay)).setProgress(5);
        ((RatingBar) screen.findViewById(R.id.haf_feedback_screen_ratingBar_summaryrating)).setRating(4);
        ((RatingBar) screen.findViewById(R.id.haf_feedback_screen_ratingBar_cleanness)).setRating(2);

        // leaving the screen sends the rating
        String name = FeedbackConnectionScreen.getConnectionTitle(details.getRequest().getSection(0));
        // RatingStore is a single shared instance that may already hold ratings for this line, so
        // the test checks for growth by one rather than for a fixed size.
        int before = RatingStore.getInstance().getOrCreateRatings(name).size();
        app.onBackPressed();
        AppScreens.idle(50);
        // assertSame proves that the same details fragment is current again, not a new copy.
        assertSame(details, app.getCurrentScreen());
        List<FeedbackItem> ratings = RatingStore.getInstance().getOrCreateRatings(name);
        assertEquals(before + 1, ratings.size());
        // The newest rating sits at the end of the list.
        FeedbackItem sent = ratings.get(ratings.size() - 1);
        assertEquals(4f, sent.getRating(), 0f);
        assertEquals(2, sent.getCleannessRating());
        // The delay is kept as a string, so the seek bar's progress of 5 comes back as "5".
        assertEquals("5", sent.getDelay());
    }

    @Test
    public void theCategoryDialogIsMadeAnewAfterARotationWithItsRowsAndTheRowTapped() throws Exception {
        AppScreens.asLaterStart(RuntimeEnvironment.getApplication());
        // The activity is launched through a controller here because the test needs
        // controller.recreate() later.
        ActivityController<TalnolorApp> controller = AppScreens.launch(TalnolorApp.class, null);
        ConnectionDetailsFragment details = AppScreens.details(controller.get(), "Union", "Queen", 1, 1000);
        ProductLineView line = AppScreens.find(details.getView(), ProductLineView.class).get(0);
        line.findViewById(R.id.button_right_action).performClick();
        AppScreens.idle(50);
        AppScreens.find(line, FeedbackButtonView.class).get(0).findViewById(R.id.haf_feedback_button).performClick();
        AppScreens.idle(50);
        controller.get().getCurrentScreen().getView().findViewById(R.id.haf_feedback_category_button).performClick();
        AppScreens.idle(50);
        // Both the position and the id are 2. The assertion after recreation shows that this row
        // reads "Staff".
        dialog(controller).getListView().performItemClick(null, 2, 2);

        // the fragment manager makes the open dialog anew from its class, with its rows and the row tapped
        controller.recreate();
        // The longer idle gives the recreated activity and its fragment manager time to restore
        // the dialog before it is looked up.
        AppScreens.idle(300);
        // A checked position of 2 shows that the tapped row survived the recreation.
        assertEquals(2, dialog(controller).getListView().getCheckedItemPosition());
        assertEquals("Staff", dialog(controller).getListView().getItemAtPosition(2).toString());
        dialog(controller).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppScreens.idle(50);
        // Once the positive button is clicked, the dialog fragment is dismissed and can no longer
        // be found by its tag.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("FeedbackCategoryChoiceDialog"));
        // Runs the activity through its remaining lifecycle steps to end it.
        controller.pause().stop().destroy();
    }

    /**
     * The fragment is looked up by tag on every call because recreation replaces the activity and
     * its fragment manager, so an older reference would point at the old dialog. If no fragment
     * carries the tag, the call throws.
     */
    private static AlertDialog dialog(ActivityController<TalnolorApp> controller) {
        return (AlertDialog) ((ChoiceDialogFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("FeedbackCategoryChoiceDialog")).getDialog();
    }
}
