/*
 * Feeds synthetic touch events straight into the mobility map's MapView and reads the result back.
 * The rotation test builds two-pointer events in which the second finger lies 100 pixels from the
 * first at a given angle, steps that angle from 0 to 30 degrees, and expects the camera's rotation
 * to grow by 30. The press test adds an overlay that records its touch-up and long-press
 * callbacks, then sends a single down event. find locates the first MapView depth first, and the
 * two event helpers wrap MotionEvent.obtain for one or two fingers.
 */
package de.talnolor.maps.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import de.talnolor.main.TalnolorApp;
import de.talnolor.maps.overlay.Overlay;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.testsupport.AppScreens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.talnolor.TalnolorServer;

/**
 * Two fingers turning on the mobility map's tile map turn the map with them (the rotation gesture
 * detector works out the angle between the fingers).
 */
@RunWith(RobolectricTestRunner.class)
public class MapRotationTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TalnolorServer.start();
    }

    @Test
    public void twoFingersTurningClockwiseTurnTheMapByTheirAngle() throws Exception {
        TalnolorApp app = AppScreens.launch(TalnolorApp.class, null).get();
        AppScreens.openEntry(app, "mobilitymap");
        BasicMapScreen screen = (BasicMapScreen) app.getCurrentScreen();
        MapView map = find(screen.getView());
        AppScreens.drawFrame(app);
        // The rotation is read before any touch, so the assertion measures only the change made by
        // the gesture.
        float before = map.getMapCamera().getRotation();

        // the second finger turns 30 degrees clockwise round the first, in three steps
        long down = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, 100, 200));
        // Pointer index 1 is shifted into the action bits, so this is the second finger going
        // down. At 0 degrees it sits at (200, 200).
        map.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 0));
        // Moves at 10, 20 and 30 degrees. At 30 degrees the second finger is at about (186.6,
        // 250); since screen y grows downward, a growing angle turns clockwise.
        for (int degrees = 10; degrees <= 30; degrees += 10) {
            map.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, 100, 200, degrees));
        }
        // The second finger lifts at the final 30 degrees, ending the gesture.
        map.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 30));
        // A tolerance of half a degree allows for float rounding of the computed angle.
        assertEquals(before + 30f, map.getMapCamera().getRotation(), 0.5f);
    }

    @Test
    public void aFingerHeldOnTheMapReachesTheOverlaysAsTouchUpNotAsLongPress() throws Exception {
        TalnolorApp app = AppScreens.launch(TalnolorApp.class, null).get();
        AppScreens.openEntry(app, "mobilitymap");
        MapView map = find(((BasicMapScreen) app.getCurrentScreen()).getView());
        AppScreens.drawFrame(app);
        final StringBuilder calls = new StringBuilder();
        // Both callbacks return false, so the overlay only records calls and does not consume the
        // event.
        map.getTileLayer().addOverlay(new Overlay() {
            @Override
            protected void draw(Canvas c, MapView mapView, boolean shadow) {
            }

            @Override
            public boolean onTouchUp(MotionEvent e, MapView mapView) {
                calls.append("touchUp|");
                return false;
            }

            @Override
            public boolean onLongPress(MotionEvent e, MapView mapView) {
                calls.append("longPress|");
                return false;
            }
        });

        // held past the tap timeout but not the long-press one: the gesture detector shows the press
        map.dispatchTouchEvent(event(SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 100, 200));
        AppScreens.idle(200);
        // Exactly one touch-up and no long-press must reach the overlay.
        assertEquals("touchUp|", calls.toString());
    }

    /**
     * Depth-first search; returns the first MapView found, or null when there is none.
     */
    private static MapView find(android.view.View view) {
        if (view instanceof MapView) {
            return (MapView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                MapView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** One finger at (x, y). */
    private static MotionEvent event(long down, int action, float x, float y) {
        // A single pointer with meta state 0.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    /** The first finger at (x, y), the second 100 pixels off it, turned by the given degrees. */
    private static MotionEvent event(long down, int action, float x, float y, double degrees) {
        // Both pointers get ids 0 and 1 and the finger tool type. Their coordinates start at zero
        // and are set just below.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
        }
        coords[0].x = x;
        coords[0].y = y;
        // The second finger is placed on a circle of radius 100 round the first, e.g. 0 degrees
        // gives (x + 100, y) and 90 degrees gives (x, y + 100).
        coords[1].x = x + (float) (100 * Math.cos(Math.toRadians(degrees)));
        coords[1].y = y + (float) (100 * Math.sin(Math.toRadians(degrees)));
        // Two pointers, with meta and button state 0, precision 1, and device, edge flags, source
        // and flags all 0.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }
}
