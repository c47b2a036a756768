/*
 * Checks the colours of the reachability legend without a live reachability answer. The test
 * builds a MapConfig for the mobility map and sets a Reachability into its inner config by
 * reflection. It swaps that config into the screen and gives a new ReachabilityLayer a location
 * directly. The layer then writes its legend into a fresh RelativeLayout. Each BoxedTextSpan in
 * the header text is read back as the label it covers and the background colour of its style.
 */
package de.talnolor.maps.tile2;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.Spanned;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.Location2;
import de.talnolor.main.TalnolorApp;
import de.talnolor.maps.overlay2.MapConfig;
import de.talnolor.maps.pojo.Reachability;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.ui.signet.SignetStyle;
import de.talnolor.ui.span.BoxedTextSpan;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.talnolor.TalnolorServer;

/**
 * The reachability layer of the mobility map: the areas reachable from a location, with a legend
 * that names each range of minutes in the colour of its area.
 */
@RunWith(RobolectricTestRunner.class)
public class ReachabilityLayerTest {

    @Test
    public void theLegendShowsEachRangeInItsOwnColour() throws Exception {
        // The server is started inside the test, since the class has no @BeforeClass.
        TalnolorServer.start();
        TalnolorApp app = AppScreens.launch(TalnolorApp.class, null).get();
        AppScreens.openEntry(app, "mobilitymap");
        BasicMapScreen map = (BasicMapScreen) app.getCurrentScreen();
        // the screen's own copy of its settings, with a reachability service
        MapConfig config = ReflectionHelpers.callConstructor(MapConfig.class,
                ClassParameter.from(Context.class, app), ClassParameter.from(String.class, "mobilitymap"));
        // The reachability service goes into the MapConfig's inner "mapConfig" field. The next
        // line puts the whole config into the screen, where the layer built after it reads it.
        ReflectionHelpers.setField(ReflectionHelpers.getField(config, "mapConfig"), "reachability", new Reachability());
        ReflectionHelpers.setField(map, "mapConfig", config);
        ReachabilityLayer layer = new ReachabilityLayer(app, map);
        ReflectionHelpers.setField(layer, "location", new Location2("Union", 100, -79380600, 43645200));

        RelativeLayout parent = new RelativeLayout(app);
        // The legend is put into a parent that is never attached to a window; its header is then
        // found by id.
        layer.showLegend(parent);
        Spanned header = (Spanned) ((TextView) parent.findViewById(R.id.text_map_reachability_legend_header)).getText();
        Map<String, Integer> colours = new LinkedHashMap<>();
        for (BoxedTextSpan span : header.getSpans(0, header.length(), BoxedTextSpan.class)) {
            SignetStyle style = ReflectionHelpers.getField(span, "textStyle");
            // The text from the span's start to its end is the range label, e.g. "0-4".
            colours.put(header.subSequence(header.getSpanStart(span), header.getSpanEnd(span)).toString(), style.backgroundColor);
        }
        // Map.equals ignores order, so the assertion checks that there are exactly these five
        // labels, each with its colour. Every colour is fully opaque (alpha 0xFF).
        Map<String, Integer> expected = new LinkedHashMap<>();
        expected.put("0-4", 0xFF00ff00);
        expected.put("4-8", 0xFF00ffff);
        expected.put("8-12", 0xFFffff00);
        expected.put("12-16", 0xFFff9900);
        expected.put("16-20", 0xFFff2200);
        assertEquals(expected, colours);
    }
}
