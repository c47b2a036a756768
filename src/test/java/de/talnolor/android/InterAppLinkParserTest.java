/*
 * Feeds inter-app links to InterAppLinkParser.handleUri through an AppContextProvider built in
 * setUp. Its planner is an anonymous TalnolorApp that only records the request and the search flag
 * passed to openJourneyRequest. Each test then reads those two fields. A handled link leaves a
 * JourneyRequest carrying its locations, time, products, options and mode, and an unhandled one
 * makes handleUri return false and leaves opened null.
 */
package de.talnolor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.main.TalnolorApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * How a query link of the inter-app scheme becomes the planner's request (the planner itself is
 * recorded here, not shown).
 */
@RunWith(RobolectricTestRunner.class)
public class InterAppLinkParserTest {

    /**
     * The last request handed to the planner. It stays null unless handleUri opened one.
     */
    private JourneyRequest opened;
    /**
     * The search flag the parser passed along with that request.
     */
    private boolean search;
    private AppContextProvider app;

    @Before
    public void setUp() {
        final Application context = RuntimeEnvironment.getApplication();
        // Overriding openJourneyRequest keeps the planner from opening any screen, since the test
        // only needs what it was given.
        final TalnolorApp planner = new TalnolorApp() {
            @Override
            public void openJourneyRequest(JourneyRequest request, boolean newStack, Integer inputMode, boolean search, boolean offline) {
                opened = request;
                InterAppLinkParserTest.this.search = search;
            }
        };
        // Hands the parser the test's application context and the recording planner.
        app = new AppContextProvider() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public TalnolorApp getTalnolorApp() {
                return planner;
            }
        };
    }

    @Test
    public void aQueryCarriesItsStopsViasTimeAndOptions() {
        // SID is percent-encoded, so it reaches the parser as a single value. V3 goes past the via
        // limit.
        assertTrue(InterAppLinkParser.handleUri(app, Uri.parse("cityrail://query?S=Union&SID=A%3D1%40L%3D100%40"
                + "&ZADR&Z=Queen%20St&V1=King&V2=St%20Andrew&V3=Osgoode"
                + "&date=24.12.26&time=17:45&journeyProducts=5&journeyOptions=9&minChangeTime=10&mode=1")));

        assertEquals("Union", opened.getStartLocation().getName());
        // The start given by S and SID comes out with type index 1.
        assertEquals(1, opened.getStartLocation().getTypeIndex());
        assertEquals("Queen St", opened.getTarget().getName());
        // ZADR: an address
        assertEquals(2, opened.getTarget().getTypeIndex());
        // as many vias as the config allows (MAX_VIAS 2)
        assertEquals("King", opened.getViaLocation(0).getName());
        assertEquals("St Andrew", opened.getViaLocation(1).getName());
        // The dd.MM.yy date puts its two-digit year in the 2000s, and the hh:mm time becomes hhmm
        // 1745.
        assertEquals(2026, opened.getDateTime().getField(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, opened.getDateTime().getField(Calendar.MONTH));
        assertEquals(24, opened.getDateTime().getField(Calendar.DAY_OF_MONTH));
        assertEquals(1745, opened.getDateTime().getHhmm());
        assertTrue(opened.isDeparture());
        // product bits 5 = 1 + 4, written lowest bit first
        assertEquals("10100000000000", opened.getProductsField());
        // options 9 = direct connections (1) and low price (8)
        assertTrue(opened.isDirectConnection());
        assertTrue(opened.isCheapConnection());
        // Direct connections exclude transfers.
        assertFalse(opened.isAllowTransfer());
        assertEquals(10, opened.getMinChangeTime());
        // mode=1 selects the offline-only search mode.
        assertEquals(TalnolorDataTypes.SearchMode.OFFLINE_ONLY, opened.getSearchMode());
        // no "start": the planner opens without searching
        assertFalse(search);
    }

    @Test
    public void withoutAStartTheCurrentPositionStandsInAndOddValuesAreDropped() {
        assertTrue(InterAppLinkParser.handleUri(app, Uri.parse("cityrail://query?ZKOORD&ZX=-79380600&ZY=43645200&ZNAME=Here"
                + "&timeSel=arrive&minChangeTime=7&start")));

        // type 98: the current position
        assertEquals(98, opened.getStartLocation().getTypeIndex());
        assertEquals("Here", opened.getTarget().getName());
        // ZKOORD makes the target a coordinate location of type 3, with ZX and ZY as its integer x
        // and y and ZNAME as its name.
        assertEquals(3, opened.getTarget().getTypeIndex());
        assertEquals(-79380600, opened.getTarget().getXCoord());
        assertEquals(43645200, opened.getTarget().getYCoord());
        // timeSel=arrive turns the time into an arrival time.
        assertFalse(opened.isDeparture());
        // 7 minutes is none of the offered change times
        assertEquals(new JourneyRequest(null, null, null).getMinChangeTime(), opened.getMinChangeTime());
        // A bare start with no value is enough to make the planner search.
        assertTrue(search);
    }

    @Test
    public void unknownHostsAndTrainSearchesAreNotHandled() {
        // An unknown host and a train search both return false without opening anything.
        assertFalse(InterAppLinkParser.handleUri(app, Uri.parse("cityrail://elsewhere?S=Union")));
        assertFalse(InterAppLinkParser.handleUri(app, Uri.parse("cityrail://trainsearch?number=12")));
        // an import needs its mode, a location import its name and id
        assertFalse(InterAppLinkParser.handleUri(app, Uri.parse("cityrail://import?name=Union")));
        assertFalse(InterAppLinkParser.handleUri(app, Uri.parse("cityrail://import?mode=loc&name=Union")));
        // None of the four links reached the planner.
        assertNull(opened);
    }
}
