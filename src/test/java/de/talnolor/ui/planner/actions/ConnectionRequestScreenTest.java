/*
 * Tests the connection request form from start to end against the stub server. Start and
 * destination are picked by typing and choosing a suggestion, then the search, the overview list,
 * one connection's details, the later button and the date dialog are checked, along with the
 * toasts for a missing or repeated end. Screens are read through textLine, a "|"-joined run of the
 * visible texts, and matched with regular expressions. Tests that move the clock do it inside
 * try/finally, so the zone returned by at() or midday() is put back even when an assertion fails.
 */
package de.talnolor.ui.planner.actions;

import static de.talnolor.testsupport.AppScreens.minutesOfDay;
import static de.talnolor.testsupport.AppScreens.textLine;
import static de.talnolor.testsupport.AppScreens.typeAndPick;
import static de.talnolor.testsupport.AppScreens.waitFor;
import static de.talnolor.testsupport.AppScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;

/**
 * Each test launches a fresh app; only the stub server is shared across the class.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionRequestScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppScreens.serve();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void fromToSearchListsConnectionsAndOneOpensItsSections() throws Exception {
        // late in the evening: the last trip listed leaves tomorrow
        TimeZone zone = AppScreens.at(23 * 60 + 55);
        try {
            fromToSearch();
        } finally {
            AppScreens.zone(zone);
        }
    }

    private void fromToSearch() throws Exception {
        TalnolorApp app = AppScreens.launch(TalnolorApp.class, null).get();
        AppScreens.openEntry(app, "connection");
        waitFor(() -> app.getCurrentScreen() instanceof ConnectionRequestScreen);
        ConnectionRequestScreen planner = (ConnectionRequestScreen) app.getCurrentScreen();

        planner.getView().findViewById(R.id.input_start).performClick();
        // typeAndPick returns the name of the suggestion chosen, so typing "Bloor" here must pick
        // "Bloor-Yonge".
        assertEquals("Union", typeAndPick(app, "Union"));
        planner.getView().findViewById(R.id.input_target).performClick();
        assertEquals("Bloor-Yonge", typeAndPick(app, "Bloor"));
        assertTrue(textLine(planner.getView()).startsWith("Union|Bloor-Yonge|"));

        planner.getView().findViewById(R.id.button_search_default).performClick();
        waitFor(() -> app.getCurrentScreen() instanceof ConnectionOverviewScreen
                && ((ViewGroup) app.getCurrentScreen().getView().findViewById(R.id.list_connection)).getChildCount() > 0);
        ConnectionOverviewScreen overview = (ConnectionOverviewScreen) app.getCurrentScreen();
        assertTrue(textLine(overview.getView()).startsWith("From|Union|To|Bloor-Yonge|"));
        ViewGroup list = overview.getView().findViewById(R.id.list_connection);
        String first = textLine(list.getChildAt(0));
        // A row starts with its date, then departure and arrival; the "." before am/pm accepts any
        // one character, whatever space the time format puts there.
        assertTrue(first, first.matches("\\w{3}, \\w{3} \\d+, \\d{4}\\|\\d+:\\d\\d.[ap]m\\|\\d+:\\d\\d.[ap]m\\|.*"));
        // the last trip listed: the list may begin with one that has already left
        View last = list.getChildAt(list.getChildCount() - 1);
        String row = textLine(last);

        last.performClick();
        waitFor(() -> app.getCurrentScreen() instanceof ConnectionDetailsFragment);
        String details = textLine(app.getCurrentScreen().getView());
        // the sections from the start to the destination, with the fare of the ride
        assertTrue(details, details.matches(".*\\|\\d+:\\d\\d.[ap]m\\|Union\\|.*\\|Bloor-Yonge\\|.*Single fare\\|Adult\\|\\$\\d\\.\\d\\d\\|.*"));
        // its header: the trip's start and arrival, as its row showed them
        Matcher times = Pattern.compile("(?:^|\\|)(\\d+:\\d\\d.[ap]m)\\|(\\d+:\\d\\d.[ap]m)\\|").matcher(row);
        assertTrue(row, times.find());
        assertTrue(details, details.contains("|" + times.group(1) + "|Union|" + times.group(2) + "|Bloor-Yonge|"));
        // the trip has not arrived: it can be navigated
        assertTrue(app.getCurrentScreen().getView().findViewById(R.id.button_start_navigation).isShown());
        // on a 360 dp screen the header's date, duration, changes and fare and each quick action's label stand whole on one line
        assertTrue(details, details.matches(".*\\|Tomorrow, [^|]+\\|Duration \\d+:\\d\\d h\\|Changes: 0\\|.*"));
        List<TextView> labels = AppScreens.find(app.getCurrentScreen().getView().findViewById(R.id.connection_detail_navigation_quickactions), TextView.class);
        labels.addAll(AppScreens.find(app.getCurrentScreen().getView().findViewById(R.id.conn_header_ext_info_container), TextView.class));
        labels.add(app.getCurrentScreen().getView().findViewById(R.id.text_header_price));
        for (TextView label : labels) {
            // Labels not shown are skipped; each shown one must have a layout with exactly one
            // line.
            assertTrue(String.valueOf(label.getText()), !label.isShown() || label.getLayout().getLineCount() == 1);
        }

        // back on the form, its history lists the search
        app.onBackPressed();
        // The first back leaves the details, the second the overview, returning to the same form
        // instance.
        app.onBackPressed();
        waitFor(() -> app.getCurrentScreen() == planner);
        ViewGroup history = planner.getView().findViewById(R.id.tabhost_history);
        // waitForText allows for the history filling in after the form is shown again.
        assertTrue(textLine(history), waitForText(history, "Bloor-Yonge"));
    }

    @Test
    public void aRequestWithoutDestinationOrWithTheSameEndsTellsWhatIsMissing() throws Exception {
        TalnolorApp app = AppScreens.launch(TalnolorApp.class, null).get();
        ConnectionRequestScreen planner = (ConnectionRequestScreen) AppScreens.open(app, "connection");
        planner.getView().findViewById(R.id.input_start).performClick();
        typeAndPick(app, "Union");

        planner.getView().findViewById(R.id.button_search_default).performClick();
        // With no destination the search stays on the form and shows a toast instead.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Please enter a start and a destination.", ShadowToast.getTextOfLatestToast());
        assertSame(planner, app.getCurrentScreen());

        planner.getView().findViewById(R.id.input_target).performClick();
        typeAndPick(app, "Union");
        planner.getView().findViewById(R.id.button_search_default).performClick();
        // Waits for the second toast, so the text read next is the new message and not the first
        // one again.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Start, via and destination must differ.", ShadowToast.getTextOfLatestToast());
        assertSame(planner, app.getCurrentScreen());
    }

    @Test
    public void aRidesNoteShowsBelowTheSectionsOfAConnectionWithoutRealtimeMessages() throws Exception {
        TalnolorApp app = AppScreens.launch(TalnolorApp.class, null).get();
        ConnectionDetailsFragment details = AppScreens.details(app, "Union", "Queen", 1, 1000);
        // An empty upper message list means the connection has no realtime messages shown above
        // its sections.
        assertEquals(0, details.upperMessageAdapter.getCount());
        // the screen's own lower list, the one beside the sections, not one inside a section row
        ViewGroup column = (ViewGroup) details.getView().findViewById(R.id.list_connection).getParent();
        // The view that follows the sections list in its parent is the lower list being checked.
        View lower = column.getChildAt(column.indexOfChild(details.getView().findViewById(R.id.list_connection)) + 1);
        assertEquals(R.id.rt_lower_message_list, lower.getId());
        assertTrue(textLine(lower), waitFor(() -> textLine(lower).contains("Elevator out of service at Bloor-Yonge")));
    }

    @Test
    public void laterAddsTheNextConnectionsAfterTheShownOnes() throws Exception {
        TimeZone zone = AppScreens.midday();
        try {
            later();
        } finally {
            AppScreens.zone(zone);
        }
    }

    private void later() throws Exception {
        TalnolorApp app = AppScreens.launch(TalnolorApp.class, null).get();
        ConnectionRequestScreen planner = (ConnectionRequestScreen) AppScreens.open(app, "connection");
        planner.getView().findViewById(R.id.input_start).performClick();
        typeAndPick(app, "Union");
        planner.getView().findViewById(R.id.input_target).performClick();
        typeAndPick(app, "Mimico");
        planner.getView().findViewById(R.id.button_search_default).performClick();
        waitFor(() -> app.getCurrentScreen() instanceof ConnectionOverviewScreen
                && ((ViewGroup) app.getCurrentScreen().getView().findViewById(R.id.list_connection)).getChildCount() > 0);
        ViewGroup list = app.getCurrentScreen().getView().findViewById(R.id.list_connection);
        int before = list.getChildCount();
        String last = textLine(list.getChildAt(before - 1));
        // The last row must be a 15-minute ride with no changes, an empty field, and the one-way
        // fare; its first field (the date) may be missing.
        assertTrue(last, last.matches("(.*\\|)?\\d+:\\d\\d.[ap]m\\|\\d+:\\d\\d.[ap]m\\|0:15 h\\|0 ch\\.\\|\\|One way \\$4\\.60\\|.*"));

        app.getCurrentScreen().getView().findViewById(R.id.button_later).performClick();
        // The later button appends to the same list view, so its child count grows past the number
        // of rows seen before.
        waitFor(() -> list.getChildCount() > before);
        // the first of the added connections leaves after the last one shown before
        String added = textLine(list.getChildAt(before));
        // minutesOfDay reads the row's first time, so the first added connection must leave after
        // the last one shown before.
        assertTrue(added + " after " + last, minutesOfDay(added) > minutesOfDay(last));
    }

    @Test
    public void aDayPickedOnAndroid41KeepsTheTimeSetInTheDialog() throws Exception {
        TalnolorApp app = AppScreens.launch(TalnolorApp.class, null).get();
        AppScreens.open(app, "connection");
        app.findViewById(R.id.button_datetime).performClick();
        AppScreens.idle(300);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        TimePicker time = picker.findViewById(R.id.picker_time);
        time.setHour(4);
        time.setMinute(7);
        // The first view in the date pager that carries a date tag, that is, a day to click.
        View day = AppScreens.find(picker.findViewById(R.id.pager_date), View.class).stream()
                .filter(v -> v.getTag(R.id.tag_date) != null).findFirst().get();
        // API 16 (the app's minSdk) picks the day in the framework's date dialog
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is lowered to 16 only for the click and restored in finally, so no later test
        // sees the changed value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 16);
        try {
            day.performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        AppScreens.idle(300);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        AppScreens.idle(300);
        // The time set before picking the day must be unchanged; the ":0" prefix fits only because
        // the minute, 7, has one digit.
        assertEquals("4:07", time.getHour() + ":0" + time.getMinute());
    }
}
