/*
 * Runs the station widget's configuration from start to finish. It seeds the record stores as an
 * earlier start would have left them, with Union saved as a favourite. It creates a widget through
 * the shadow AppWidgetManager and launches StationWidgetActivity with the configure intent. It
 * waits for the settings screen to list Union and clicks that history row. It then checks the
 * activity result, the request stored in "widgetdata" under the widget id, and the WidgetService
 * start that fills the widget.
 */
package de.talnolor.widget.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.android.WidgetService;
import de.talnolor.app.AppConfig;
import de.talnolor.cache.RecordStoreMap;
import de.talnolor.data.Location2;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.favorite.SavedFavorite;
import de.talnolor.data.request.SearchRequest;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.ui.history.view.LocationHistoryItemView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.TextCodec;
import de.talnolor.widget.WidgetSettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The configuration the launcher opens when a station widget is placed: the stations searched
 * before are offered, and the one picked becomes the widget's request.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetConfigurationTest {

    @Test
    public void aStationPickedFromTheHistoryBecomesTheWidgetsBoard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Wipes every record store, so entries left by other tests cannot appear in the list.
        RecordStoreMap.deleteAll(app);
        // an earlier start of this version (a first start wipes the stores) that searched Union
        RecordStoreMap started = RecordStoreMap.open(app, "firststart");
        // Storing the current DATA_VERSION and version string marks this as a later start, so the
        // seeded favourite survives instead of being wiped.
        started.putString("DATA_VERSION", AppConfig.getInstance().getString("DATA_VERSION", null));
        started.putString("version", AppUtils.getVersionString());
        Location2 union = new Location2("Union", "A=1@O=Union@L=100@");
        union.setTypeIndex(1);
        // Saving Union as a favourite gives the settings screen a station to offer.
        FavoriteManager.getMapAll().addItem(new SavedFavorite(union));

        // the widget the launcher placed
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(TalnolorStationWidgetProvider.class, R.layout.haf_widget_station_table);
        // The id from createWidget is used in three places: in the configure intent, in the result
        // intent, and as the key in "widgetdata".
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        final StationWidgetActivity activity = AppScreens.launch(StationWidgetActivity.class, configure).get();
        // Waits until the current screen is WidgetSettingsFragment and some view in the window
        // shows the text Union.
        AppScreens.waitFor(() -> activity.getCurrentScreen() instanceof WidgetSettingsFragment
                && AppScreens.texts(activity.getWindow().getDecorView()).contains("Union"));
        // leaving now would not place the widget
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "Union", View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText finds the text view itself, so the loop climbs its parents to the
        // LocationHistoryItemView that handles the click.
        View entry = found.get(0);
        while (!(entry instanceof LocationHistoryItemView)) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        AppScreens.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        // The request is stored as a string under the widget id; turning it back into UTF-8 bytes
        // and parsing them must give a DestinationSearchParams starting at Union.
        SearchRequest stored = SearchRequest.fromBytes(TextCodec.toUtf8Bytes(RecordStoreMap.open(app, "widgetdata").getString(String.valueOf(id))));
        assertTrue(stored instanceof DestinationSearchParams);
        assertEquals("Union", stored.getStartLocation().getName());
        // the widget is filled at once
        Intent update = shadowOf(app).getNextStartedService();
        // Other services may be started first, so intents are taken in order until one names
        // WidgetService.
        while (!WidgetService.class.getName().equals(update.getComponent().getClassName())) {
            update = shadowOf(app).getNextStartedService();
        }
        // The update carries the widget ids as an int array, and its first entry is the configured
        // widget.
        assertEquals(id, update.getIntArrayExtra("widget.appwidgetid")[0]);
    }
}
