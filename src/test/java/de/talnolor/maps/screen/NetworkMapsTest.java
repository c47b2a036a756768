package de.talnolor.maps.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import de.talnolor.main.TalnolorApp;
import de.talnolor.maps.overlay2.MapPackage;
import de.talnolor.testsupport.AppScreens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.talnolor.TalnolorServer;

/**
 * The network maps from the drawer: the list of plans comes from the journey-planner replacement;
 * a tap downloads a plan's tile package, the next tap shows the plan, drawn from its tiles.
 * (Drawn for real: native graphics, which decode the plan's icon file through java.io, opened to
 * Robolectric by the surefire argLine.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetworkMapsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TalnolorServer.start();
    }

    @Test
    public void aPlanOfTheListIsDownloadedThenShownFromItsTiles() throws Exception {
        TalnolorApp app = AppScreens.launch(TalnolorApp.class, null).get();
        AppScreens.openEntry(app, "networkmaps");
        final NetworkMapHost host = (NetworkMapHost) app.getCurrentScreen();
        assertTrue(AppScreens.waitFor(() -> host.adapter.getCount() == 2));
        // the group's header, then its plan
        final MapPackage plan = (MapPackage) host.adapter.getItem(1);
        assertEquals("Rapid transit network", plan.getName());

        host.listView.performItemClick(null, 1, 1);
        assertTrue(AppScreens.waitFor(() -> plan.isAvailable() && !plan.isDownloading()));
        host.listView.performItemClick(null, 1, 1);
        AppScreens.idle(500);
        assertTrue(app.getCurrentScreen() instanceof NetworkMapScreen);

        final View map = app.getCurrentScreen().getContentView();
        map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(AppScreens.waitFor(() -> drawnPixels(map) > 100));
    }

    /** Pixels of the map that differ from its background: the lines and stops of the plan. */
    private static int drawnPixels(View map) {
        Bitmap bitmap = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(bitmap));
        int background = bitmap.getPixel(0, 0);
        int drawn = 0;
        for (int x = 0; x < bitmap.getWidth(); x += 2) {
            for (int y = 0; y < bitmap.getHeight(); y += 2) {
                if (bitmap.getPixel(x, y) != background) {
                    drawn++;
                }
            }
        }
        return drawn;
    }
}
