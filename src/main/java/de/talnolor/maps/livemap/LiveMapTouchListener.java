/*
 * Handles map input for the live map. Viewport changes update the controller's viewport points and
 * zoom, and refresh stations while the controller is active and resumed. A tap looks up the tapped
 * vehicle's marker by markerKey and opens a journey flyout for it. With multi-train click
 * configured, vehicles within the touch slop are collected, and when there are several, a chooser
 * dialog is shown. Taps that hit nothing, and layer changes, close the flyout and reset the
 * controller.
 */
package de.talnolor.maps.livemap;

import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.ViewConfiguration;
import android.widget.SimpleAdapter;

import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Journey;
import de.talnolor.maps.MapDownloadItem;
import de.talnolor.maps.flyout.JourneyFlyout;
import de.talnolor.maps.layer.LayerBase;
import de.talnolor.maps.layer.PointLayer;
import de.talnolor.maps.layer.TimedPointLayer;
import de.talnolor.maps.listener.MapListenerAdapter;
import de.talnolor.maps.overlay.MapItem;
import de.talnolor.utils.ProductStyle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class LiveMapTouchListener extends MapListenerAdapter
{

    final LiveMapController controller;

    LiveMapTouchListener(LiveMapController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onViewportChanged(@NonNull LayerBase layer)
    {
        GeoPoint[] gpBox = layer.getLocations();
        // Arrays with fewer than two points are ignored, keeping the previous viewport, but the
        // zoom is still updated.
        if (gpBox != null && gpBox.length >= 2)
        {
            this.controller.filterController.setPoints(gpBox);
            this.controller.mapItems = gpBox;
        }
        this.controller.zoom = layer.getZoom();
        // Stations are refreshed only when the controller is active and resumed, so moving the map
        // while paused or inactive starts no refresh.
        if (this.controller.isActive() && this.controller.resumed)
        {
            this.controller.stationUpdater.refresh();
        }
    }

    @Override
    public void onMapTapped(@NonNull TimedPointLayer c)
    {
        MapDownloadItem mapDelegate = findItem(c.getConnection());
        MapDownloadItem selectedItem = null;

        // With multi-train click, the number of vehicles found decides the action: one opens its
        // flyout, several open the chooser, and none (no marker for the tap) closes the flyout.
        if (controller.screen.setupToolbar().getLiveMap() != null && controller.screen.setupToolbar().getLiveMap().getMultiTrainClick())
        {
            List<MapDownloadItem> nearbyItems = collectNearby(mapDelegate);
            if (nearbyItems.size() == 1)
            {
                selectedItem = nearbyItems.get(0);
                controller.screen.setSelection(null);
                controller.screen.showFlyout(new JourneyFlyout(this.controller.app, selectedItem, this.controller.screen, this.controller.trainStyles, this.controller.flyoutPresenter));
                this.controller.currentKey = this.controller.markerKey(nearbyItems.get(0).getNetwork());
            }
            else if (nearbyItems.size() > 1)
            {
                showTrainChooser(nearbyItems);
            }
            else
            {
                this.controller.screen.showFlyout(null);
                this.controller.reset();
            }
        }
        else if (c.getConnection() != null && mapDelegate != null)
        {
            // Without multi-train click, a flyout opens only if the tapped connection has a known
            // marker.
            this.controller.screen.setSelection(null);
            this.controller.screen.showFlyout(new JourneyFlyout(this.controller.app, mapDelegate, this.controller.screen, this.controller.trainStyles, this.controller.flyoutPresenter));
            this.controller.currentKey = this.controller.markerKey(c.getConnection());
        }
        else
        {
            this.controller.screen.showFlyout(null);
            this.controller.reset();
        }
        // The refresher is reset after every tap, whichever branch ran.
        this.controller.refresher.reset();
    }

    /**
     * Journeys without times are skipped, because markerKey calls describe on their times.
     */
    private MapDownloadItem findItem(Journey zug)
    {
        if (zug != null && zug.getTimes() != null)
        {
            MapItem marker = this.controller.markers.get(this.controller.markerKey(zug));
            if (marker != null)
            {
                return marker.getMapContext();
            }
        }
        return null;
    }

    /**
     * Returns the tapped item first, then every other marker whose vehicle, evaluated at the
     * request time or now, lies on screen inside a square extending one touch slop around the
     * tapped vehicle. For example, with slop 24 and the tapped vehicle at (100, 200), the square
     * spans 76 to 124 by 176 to 224, so a vehicle at (110, 190) is added. A null item gives an
     * empty list, and a tapped vehicle without a position or screen point gives a list of just
     * that item.
     */
    private List<MapDownloadItem> collectNearby(MapDownloadItem item)
    {
        List<MapDownloadItem> result = new LinkedList<>();
        if (item != null)
        {
            long timeToTest = (this.controller.requestTime != null ? this.controller.requestTime : new DateTime()).getMillis();
            Iterator<MapItem> iter = this.controller.markers.values().iterator();
            result.add(item);
            GeoPoint testPoint = item.getNetwork().getPath(timeToTest, null, true);
            if (testPoint != null)
            {
                Point pt = this.controller.mapView.geoToScreen(testPoint, null);
                if (pt != null)
                {
                    int slop = ViewConfiguration.get(this.controller.app.getContext()).getScaledTouchSlop();
                    Rect bounds = new Rect(pt.x - slop, pt.y - slop, pt.x + slop, pt.y + slop);
                    while (iter.hasNext())
                    {
                        MapItem marker = iter.next();
                        if (marker.getMapContext() != null && marker.getMapContext().getNetwork() != null)
                        {
                            MapDownloadItem next = marker.getMapContext();
                            Journey zug = next.getNetwork();
                            // Journeys are compared by reference to skip the tapped vehicle
                            // itself.
                            if (zug != item.getNetwork())
                            {
                                GeoPoint zugPoint = zug.getPath(timeToTest, null, true);
                                if (zugPoint != null)
                                {
                                    pt = this.controller.mapView.geoToScreen(zugPoint, null);
                                    if (pt != null && bounds.contains(pt.x, pt.y))
                                    {
                                        result.add(next);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * A layer change drops any selection, clears the refreshing flag and closes the flyout.
     */
    @Override
    public void onLayerChanged(@NonNull PointLayer layer)
    {
        this.controller.reset();
        this.controller.refreshing = false;
        this.controller.screen.showFlyout(null);
    }

    /**
     * Builds one row per train in list order, so the click listener can map a row position back
     * into the same list it receives.
     */
    private void showTrainChooser(List<MapDownloadItem> trainData)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.controller.app.getContext());

        List<Map<String, String>> mapToList = new LinkedList<>();
        for (MapDownloadItem mapIt : trainData)
        {
            Journey train = mapIt.getNetwork();
            Map<String, String> map = new HashMap<>();
            // SimpleAdapter treats a numeric string bound to an ImageView as a resource id, so the
            // icon id is stored as text.
            map.put("img", "" + ProductStyle.forIndex(this.controller.app.getContext(), train.getProductClass()).getIconResId());
            map.put("txt", "" + train.getName());
            mapToList.add(map);
        }

        String[] from = new String[]{"img", "txt"};
        int[] to = new int[]{R.id.livemap_trainchoose_list_icon, R.id.livemap_trainchoose_list_text};

        SimpleAdapter adapter = new SimpleAdapter(this.controller.app.getContext(), mapToList, R.layout.haf_livemap_trainchoose_list_item, from, to);

        builder.setAdapter(adapter, new MapItemClickListener(this, trainData))
                .setCancelable(true)
                .create()
                .show();
    }
}
