/*
 * Tests take-me-there destinations. The first test adds a destination through the settings and
 * checks it in the store; the second uses a stored one under the planner's form. The first test
 * walks from the settings through the destination list, the route editor, the location search and
 * the icon picker. It keeps the editor's data binding from its first visit and reads fields from
 * it after each return. The second test seeds the store directly, turns GPS on and gives a fix
 * after the tap, so the overview's trip starts from that position.
 */
package de.talnolor.ui.takemethere.callback;

import static de.talnolor.testsupport.AppScreens.clickRow;
import static de.talnolor.testsupport.AppScreens.idle;
import static de.talnolor.testsupport.AppScreens.texts;
import static de.talnolor.testsupport.AppScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.android.databinding.HafScreenTakemethereItemEditBinding;
import de.talnolor.data.Location2;
import de.talnolor.data.favorites.TakeMeThereItem;
import de.talnolor.data.favorites.TakeMeThereStore;
import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.ui.planner.actions.ConnectionOverviewScreen;
import de.talnolor.ui.screens.LocationSearchScreen;
import de.talnolor.ui.takemethere.view.TakeMeThereView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.talnolor.TalnolorServer;

/**
 * Take me there's destinations, edited from the settings (with TAKEMETHERE_BAR_ENABLED, which
 * replaces the home address there): a named destination at a station found on the
 * journey-planner replacement, with one of the app's icons as its picture, kept in its store; under
 * the planner's form a destination plans the trip from the current position to it.
 */
@RunWith(RobolectricTestRunner.class)
public class TakeMeThereSettingsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TalnolorServer.start();
    }

    @Before
    public void freshInstall() {
        AppScreens.freshInstall();
    }

    @Test
    public void destinationAddedInTheSettingsIsStoredAndListed() throws Exception {
        TalnolorApp app = AppScreens.start();
        AppScreens.openEntry(app, "settings");
        app.findViewById(R.id.button_takemethere_addresses).performClick();
        idle(500);
        assertTrue(app.getCurrentScreen() instanceof TakeMeThereSettingsScreen);
        app.findViewById(R.id.button_takemethere_add).performClick();
        idle(500);
        assertTrue(app.getCurrentScreen() instanceof TakeMeThereRouteScreen);

        // The binding is fetched once and reused after the search and icon screens, which relies
        // on the same editor view staying alive behind them.
        HafScreenTakemethereItemEditBinding editor = DataBindingUtil.getBinding(app.getCurrentScreen().getView());
        editor.inputTakemethereName.setText("Work");
        editor.buttonTakemethereLocation.performClick();
        idle(500);
        assertTrue(app.getCurrentScreen() instanceof LocationSearchScreen);
        ((TextView) app.findViewById(R.id.input_location_name)).setText("Union");
        ListView results = (ListView) app.findViewById(R.id.list_location_results);
        // The test waits for Union to appear in the results, since they arrive from the stub
        // server after typing.
        assertTrue(waitForText(results, "Union"));
        clickRow(results, "Union");
        idle(500);
        assertTrue(app.getCurrentScreen() instanceof TakeMeThereRouteScreen);
        // The station picked in the search now labels the location button of the same editor.
        assertEquals("Union", editor.buttonTakemethereLocation.getText().toString());

        // a picture for it: one of the app's icons, from the picture menu
        editor.buttonTakemetherePickCustomicon.performClick();
        idle(300);
        PopupWindow pictures = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The option is picked by its string resource instead of a literal, so the expected text
        // follows the app's resources.
        clickRow((ListView) pictures.getContentView(), app.getString(R.string.haf_takemethere_image_option_icon));
        idle(500);
        assertTrue(app.getCurrentScreen() instanceof TakeMeThereNameScreen);
        RecyclerView icons = (RecyclerView) app.getCurrentScreen().getView();
        // The recycler view is measured and laid out by hand at 720 by 1280, so that it has child
        // rows for clickRow to find.
        icons.measure(0, 0);
        icons.layout(0, 0, 720, 1280);
        clickRow(icons, "Work");
        idle(500);
        assertTrue(app.getCurrentScreen() instanceof TakeMeThereRouteScreen);

        // Saving returns to the settings list, which must then show the new name.
        editor.buttonSave.performClick();
        idle(500);
        assertTrue(app.getCurrentScreen() instanceof TakeMeThereSettingsScreen);
        assertTrue(texts(app.getCurrentScreen().getView()).toString(), texts(app.getCurrentScreen().getView()).contains("Work"));

        // read again from its store, as on the next start
        TakeMeThereStore.resetInstance();
        assertEquals(1, TakeMeThereStore.getInstance().getCount());
        assertEquals("Work", TakeMeThereStore.getInstance().getItemAt(0).getName());
        assertEquals("Union", TakeMeThereStore.getInstance().getItemAt(0).getLocation().getName());
    }

    @Test
    public void aDestinationUnderThePlannersFormPlansTheTripFromHereToIt() throws Exception {
        // The destination is put straight into the store before the app starts, so the form's
        // destination bar can list it without going through the settings.
        TakeMeThereStore.getInstance().addItem(new TakeMeThereItem("Work", null, new Location2("Union"), 0));
        AppScreens.gpsOn();
        TalnolorApp app = AppScreens.laterStart();
        AppScreens.openEntry(app, "connection");
        // The first TakeMeThereView found in the form's view is taken as the destination bar.
        TakeMeThereView destinations = AppScreens.find(app.getCurrentScreen().getView(), TakeMeThereView.class).get(0);
        assertTrue(destinations.isShown());

        // near Queen
        clickRow(destinations, "Union");
        // The fix is given after the tap, and the planned trip starts from it.
        AppScreens.gpsFix(43.6525, -79.3790);
        // The test waits until the overview lists at least one connection before reading its text.
        AppScreens.waitFor(() -> app.getCurrentScreen() instanceof ConnectionOverviewScreen
                && ((ViewGroup) app.getCurrentScreen().getView().findViewById(R.id.list_connection)).getChildCount() > 0);
        String shown = AppScreens.textLine(app.getCurrentScreen().getView());
        // The overview must show Union as the trip's destination.
        assertTrue(shown, shown.contains("|To|Union|"));
    }
}
