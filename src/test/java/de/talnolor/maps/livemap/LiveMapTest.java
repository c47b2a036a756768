package de.talnolor.maps.livemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Journey;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.main.TalnolorApp;
import de.talnolor.maps.overlay.MapItem;
import de.talnolor.maps.overlay2.MapConfig;
import de.talnolor.maps.pojo.LiveMapProduct;
import de.talnolor.maps.overlay4.BaseOverlay;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.testsupport.AppScreens;
import de.talnolor.ui.view.CustomListView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.HashSet;

import stubs.talnolor.TalnolorServer;

/**
 * The live map from the drawer: the vehicles on their way come from the journey-positions method
 * of the journey-planner replacement, each trip with a marker of its own; a tap on one (and a
 * pick where several lie under the finger) opens its flyout, whose position button makes the
 * camera follow it; the products its settings switch off leave the map.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveMapTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TalnolorServer.start();
    }

    /** The map settings are kept with the map's configuration, which outlives a test. */
    @After
    public void allProductsOn() {
        for (LiveMapProduct product : MapConfig.getInstance(RuntimeEnvironment.getApplication(), "livemap").getLiveMap().getProducts()) {
            product.setEnabled(true);
        }
    }

    @Test
    public void showsTheVehiclesOnTheirWayAndFollowsTheOneTapped() throws Exception {
        ActivityController<TalnolorApp> controller = AppScreens.launch(TalnolorApp.class, null);
        TalnolorApp app = controller.get();
        final BasicMapScreen map = liveMapAtEight(controller);
        final LiveMapController live = map.getMapInteraction();
        assertTrue(AppScreens.waitFor(() -> lines(live).contains("Line 1 Yonge-University|")
                && lines(live).contains("504 King|") && lines(live).contains("94 Wellesley|")));
        // each trip has a marker of its own: the 504's run 8 minutes apart on a 24-minute route
        assertTrue(AppScreens.waitFor(() -> lines(live).split("504 King").length > 3));
        assertEquals(live.markers.size(), new HashSet<>(live.markers.values()).size());

        BaseOverlay vehicle = (BaseOverlay) live.markers.values().iterator().next();
        tap(live.mapView.asFragment().getView(), live.mapView.geoToScreen(vehicle.getPosition(), null));
        Dialog chooser = ShadowDialog.getLatestDialog();
        if (chooser instanceof AlertDialog && chooser.isShowing()) {
            ListView trains = ((AlertDialog) chooser).getListView();
            trains.performItemClick(trains.getAdapter().getView(0, null, trains), 0, 0);
            AppScreens.idle(300);
        }
        assertEquals(TalnolorDataTypes.FlyoutType.JOURNEY, map.getFlyoutType());

        map.getView().findViewById(R.id.button_map_flyout_livemap_train_position).performClick();
        AppScreens.idle(1000);
        assertTrue(live.flyoutPresenter.isFollowing());
        assertEquals(17f, live.mapView.getZoom(), 0.01f);
        // the camera moves there as the map draws its frames
        final BaseOverlay followed = (BaseOverlay) live.markers.get(live.currentKey);
        assertTrue(AppScreens.waitFor(() -> {
            AppScreens.drawFrame(app);
            GeoPoint center = live.mapView.getCenter();
            return Math.abs(center.getLatitudeE6() - followed.getPosition().getLatitudeE6()) < 2000
                    && Math.abs(center.getLongitudeE6() - followed.getPosition().getLongitudeE6()) < 2000;
        }));
    }

    @Test
    public void aProductSwitchedOffInItsSettingsLeavesTheMap() throws Exception {
        ActivityController<TalnolorApp> controller = AppScreens.launch(TalnolorApp.class, null);
        TalnolorApp app = controller.get();
        final BasicMapScreen map = liveMapAtEight(controller);
        final LiveMapController live = map.getMapInteraction();
        assertTrue(AppScreens.waitFor(() -> lines(live).contains("94 Wellesley|")));

        // Map settings: the bus off; back on the map, the next positions bring no bus
        AppScreens.clickMenu(app, "Map settings");
        CustomListView products = app.getCurrentScreen().getView().findViewById(R.id.list_livemap_products);
        for (int i = 0; i < products.getChildCount(); i++) {
            if (shows(products.getChildAt(i), "Bus")) {
                products.getChildAt(i).performClick();
            }
        }
        app.onBackPressed();
        AppScreens.idle(500);
        AppScreens.drawFrame(app);
        assertTrue(AppScreens.waitFor(() -> !lines(live).contains("94 Wellesley|")));
        assertTrue(lines(live).contains("Line 1 Yonge-University|"));
    }

    @Test
    public void aVehicleWithoutRealtimeAtItsNextStopGetsItsProductsIconWithoutRealtime() throws Exception {
        ActivityController<TalnolorApp> controller = AppScreens.launch(TalnolorApp.class, null);
        final BasicMapScreen map = liveMapAtEight(controller);
        final LiveMapController live = map.getMapInteraction();
        assertTrue(AppScreens.waitFor(() -> lines(live).contains("94 Wellesley|")));
        Journey bus = null;
        for (MapItem marker : live.markers.values()) {
            if ("94 Wellesley".equals(marker.getMapContext().getNetwork().getName())) {
                bus = marker.getMapContext().getNetwork();
            }
        }
        // the replacement's positions carry the timetable only: no realtime at the next stop
        assertEquals(-1, bus.getVia().getArrivalTime());

        LiveMapProduct product = new Gson().fromJson("{\"prodBitsDecimal\": 4, \"iconKey\": \"haf_prod_bus\","
                + " \"iconWithoutRTKey\": \"haf_ic_rt_warn\"}", LiveMapProduct.class);
        assertEquals(R.drawable.haf_ic_rt_warn, live.trainStyles.createIcon(product, bus, false, false).resId);
    }

    /**
     * The live map from the drawer at 8:00 today, as its historic mode asks for it (the timetable
     * runs from 5:20 to 1:30); leaving and coming back starts the next round of positions at once.
     */
    private static BasicMapScreen liveMapAtEight(ActivityController<TalnolorApp> controller) {
        TalnolorApp app = controller.get();
        AppScreens.openEntry(app, "livemap");
        BasicMapScreen map = (BasicMapScreen) app.getCurrentScreen();
        AppScreens.drawFrame(app);
        DateTime eight = new DateTime();
        eight.setField(Calendar.HOUR_OF_DAY, 8);
        eight.setField(Calendar.MINUTE, 0);
        map.getMapInteraction().setRequestTime(eight, 1, false);
        controller.pause().resume();
        AppScreens.drawFrame(app);
        return map;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String lines(LiveMapController live) {
        StringBuilder names = new StringBuilder();
        for (MapItem marker : live.markers.values()) {
            names.append(marker.getMapContext().getNetwork().getName()).append('|');
        }
        return names.toString();
    }

    private static void tap(View view, Point point) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point.x, point.y, 0));
        AppScreens.idle(1000);
    }
}
