/*
 * Displays one downloaded network map package as a tile map. The constructor installs a
 * LegendAction, which also fills legendAction. onCreateView builds the MapView once, using a
 * zip-backed tile source when the package has a zip URI and otherwise a file-system source with
 * downloading enabled. It then sets the zoom so that the map covers the screen. mapData is what
 * LegendAction hands to the legend page; while it is null the legend command falls through to the
 * base helper.
 */
package de.talnolor.maps.screen;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.maps.overlay2.MapPackage;
import de.talnolor.maps.tiles.TileLayerBase;
import de.talnolor.maps.tiles.TileLayerStack;
import de.talnolor.maps.tiles.TileSourceType;
import de.talnolor.maps.tiles.provider.source.FileSystemTileSource;
import de.talnolor.maps.tiles2.HaitiTileSource;
import de.talnolor.maps.tiles2.TileSource;
import de.talnolor.maps.view.MapView;

public class NetworkMapScreen extends BaseDialogFragment {
    Command legendAction;
    String mapData;
    private MapView mapView;
    private MapPackage mapItem;

    public NetworkMapScreen(AppContextProvider activity, BaseDialogFragment caller, MapPackage mapItem) {
        super(activity);
        setItemListener(new LegendAction(this, talnolorContext, this, caller));
        this.mapItem = mapItem;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused when the fragment's view is created again.
        if (mapView == null) {
            mapView = new MapView(getContext());
            TileLayerBase tileProvider = new TileLayerStack(getContext(), mapView);
            TileSource tileSource;
            if (mapItem.hasZipUri()) {
                tileSource = new HaitiTileSource(getContext(), 0, 4, 256, mapItem.getHash());
                tileProvider.enableSource(TileSourceType.ZIPFILE);
            } else {
                tileSource = new FileSystemTileSource(getContext(), 0, 4, 256, mapItem.getHash(), mapItem.getBaseUri());
                tileProvider.enableSource(TileSourceType.FILESYSTEM);
                tileProvider.enableSource(TileSourceType.DOWNLOAD);
            }
            mapView.setTileProvider(tileProvider);
            // The tile source must be set before getRequest, which reads its tile size.
            mapView.setTileSource(tileSource);
            mapView.setRotationEnabled(false);
            getRequest();
            mapView.setBackgroundColor(
                    ContextCompat.getColor(getContext(), R.color.haf_background));
        }
        return mapView;
    }

    @Override
    public View getContentView() {
        return mapView;
    }

    private void getRequest() {
        // compute zoom level for fullscreen view
        DisplayMetrics metrics = new DisplayMetrics();
        talnolorContext.getTalnolorApp().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Uses the longer display side, so the map fills the screen in either orientation.
        int maxSize = metrics.heightPixels > metrics.widthPixels ? metrics.heightPixels : metrics.widthPixels;
        int zoom = 0;
        int dens = mapView.getTileSource().getTileSize();
        // Doubles the tile size until it reaches the longer side, counting the steps. For example,
        // a 256 pixel tile and a 1920 pixel side give 512, 1024 and 2048, so the zoom is 3.
        while (dens < maxSize) {
            dens <<= 1;
            zoom++;
        }
        mapView.setZoom(zoom);
    }
}
