package de.talnolor.tariff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import de.talnolor.app.TalnolorApplication;
import de.talnolor.data.ConnectionDetails;
import de.talnolor.testsupport.Trips;
import de.talnolor.utils.PriceTextFormatter;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.talnolor.TalnolorServer;

/**
 * The fares of a connection as its tariff list reads them: a set per operator ridden with, its fares
 * and tickets with their prices, and which of them the overview shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectionFaresTest {

    @BeforeClass
    public static void startServer() throws IOException {
        TalnolorServer.start();
    }

    @Test
    public void aTripWithTwoOperatorsHasASetOfFaresForEach() {
        Application app = RuntimeEnvironment.getApplication();
        TalnolorApplication.initialize(app);
        // Line 1 from Queen to Union, then the Lakeshore West train to Mimico GO
        ConnectionDetails fares = Trips.first(app, "Queen", "Mimico GO", 1, 1000).getAttributes();

        assertEquals(2, fares.getSetCount());
        assertEquals("Toronto Transit Commission", fares.getSetAttributes(fares.getSetId(0)).get("SetName"));
        assertEquals("GO Transit", fares.getSetAttributes(fares.getSetId(1)).get("SetName"));

        // the subway's adult fare: a single fare (shown in the overview) and a day pass
        int adult = fares.getGroupId(fares.getSetId(0), 0);
        assertEquals(3, fares.getGroupCount(fares.getSetId(0)));
        assertEquals(2, fares.getItemCount(adult));
        int single = fares.getItemId(adult, 0);
        assertEquals("Single fare", fares.getItemName(single));
        assertEquals("Adult", fares.getItemAttributes(single).get("fareName"));
        assertEquals("true", fares.getItemAttributes(single).get("ShowInOverview"));
        assertFalse(fares.getItemAttributes(fares.getItemId(adult, 1)).containsKey("ShowInOverview"));
        assertEquals("$3.35", PriceTextFormatter.formatPrice(app, fares.getItemPriceValue(single),
                fares.getItemCurrency(single)));

        // the train's fare grows with the stops ridden: Union, Exhibition, Mimico
        int train = fares.getItemId(fares.getGroupId(fares.getSetId(1), 0), 0);
        assertEquals(370 + 90, fares.getItemPriceValue(train));
        assertTrue(fares.getItemAttributes(train).containsKey("ShowInOverview"));
    }
}
