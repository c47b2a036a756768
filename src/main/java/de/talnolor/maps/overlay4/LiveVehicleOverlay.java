package de.talnolor.maps.overlay4;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import de.talnolor.maps.MapDownloadItem;
import de.talnolor.maps.MapItem;
import de.talnolor.maps.events.OsmMapView;
import de.talnolor.maps.livefollow.ProductInfoWindow;
import de.talnolor.maps.overlay.BitmapBubbleOverlay;
import de.talnolor.maps.view.MapView;

/**
 * A marker for a live vehicle on the map. When it is selected, it switches to its highlight bitmap and is drawn above
 * the other markers; otherwise it shows its normal bitmap.
 * <p>
 * The text shown next to it is rendered by the {@link ProductInfoWindow} stored in this marker.
 */
public class LiveVehicleOverlay extends BaseOverlay {
    private Bitmap normalIcon = null;
    private ProductInfoWindow infoWindow;
    private final Bitmap highlightIcon;
    private final MapDownloadItem journey;

    /**
     * constructor
     *
     * @param context the application context
     * @param icon the icon is the base icon for the marker
     */
    public LiveVehicleOverlay(Context context, @NonNull MapDownloadItem configItem, Bitmap icon, Bitmap normalIcon, @NonNull OsmMapView mapView, Bitmap highlightIcon) {
        // The start position is where the journey is at construction time and the title is its
        // network name. Vehicle markers always start visible.
        super(context, icon, mapView, configItem.getNetwork().getPath(System.currentTimeMillis(), null, true), configItem.getNetwork().getName(), true);
        this.journey = configItem;
        this.normalIcon = normalIcon;
        this.highlightIcon = highlightIcon;
        // The item's scale is the base offset, which deselecting restores.
        setOffset(configItem.getScale());
    }

    @Override
    public MapItem getConfig() {
        return null;
    }

    @Override
    public MapDownloadItem getMapContext() {
        return journey;
    }

    @Override
    public void setIconResource(int resId, Context context) {
        // Reuses the current info window if there is one. A resId of 0 makes create return null,
        // which clears it.
        setInfoWindow(ProductInfoWindow.create(this, resId, context, getIconFactory()));
    }

    @Override
    public void addToMap(Context ctx, MapView mapView) {
        if (marker == null) {
            marker = new BitmapBubbleOverlay(ctx, getPosition(), getTitle(), icon, normalIcon);
            marker.setAnchor(anchorX, anchorY);
            marker.setZIndex((int) getOffset());
            mapView.getTileLayer().addOverlay(marker);
        }
    }

    public void setInfoWindow(ProductInfoWindow infoWindow) {
        this.infoWindow = infoWindow;
    }

    @Override
    public ProductInfoWindow getIconFactory() {
        return infoWindow;
    }

    @Override
    public void setSelected(boolean selected, Context context) {
        if (marker != null) {
            // Without a marker the choice is not remembered, so a marker added later starts with
            // normalIcon.
            marker.setSecondaryBitmap(selected ? highlightIcon : normalIcon);
        }
        super.setSelected(selected, context);
        if (selected) {
            // Adds 487 to the current offset so the selected vehicle is drawn above the others.
            // Deselecting resets to the scale instead of subtracting, so two selects in a row add
            // 974.
            setOffset(getOffset() + 487);
        } else {
            setOffset(journey.getScale());
        }
    }
}
