package de.talnolor.home.screen;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.PlannerStart;
import de.talnolor.ui.planner.actions.ConnectionRequestScreen;
import de.talnolor.ui.screens.LocationSearchScreen;
import de.talnolor.ui.stationtable.screens.StationTableRequestScreen;

import static de.talnolor.testsupport.PlannerStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home dashboard's modules lead on: a shortcut tile opens its stack, the search field the planner's input. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void aShortcutOpensItsStackAndTheStartFieldThePlannersLocationSearch() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        PlannerStart.asLaterStart(application);
        TalnolorApp app = PlannerStart.start(new Intent(application, TalnolorApp.class));
        assertTrue(app.getCurrentScreen() instanceof HomeFragment);

        View shortcuts = app.findViewById(R.id.home_module_shortcuts_list);
        withText(shortcuts, app.getString(R.string.haf_nav_title_departure)).performClick();
        idle();
        assertEquals("departure", app.getCurrentStackName());
        assertTrue(app.getCurrentScreen() instanceof StationTableRequestScreen);

        app.openStackLater("home");
        idle();
        app.findViewById(R.id.input_start).performClick();
        idle();
        assertEquals("connection", app.getCurrentStackName());
        assertTrue(app.getTopScreen(true) instanceof LocationSearchScreen);
        assertTrue(app.getScreenStack("connection").get(0) instanceof ConnectionRequestScreen);
    }

    /** The list row that shows the text. */
    private static View withText(View list, String text) {
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            View row = group.getChildAt(i);
            TextView title = (TextView) row.findViewById(R.id.home_module_shortcuts_item_title);
            if (title != null && text.equals(title.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no shortcut " + text);
    }
}
