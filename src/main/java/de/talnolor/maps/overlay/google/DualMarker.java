/*
 * Draws a Google Maps item as up to three markers at one position. These are the base marker from
 * BaseMarker, a primary marker that switches between normalIcon and selectedIcon, and an icon
 * marker whose bitmap a ProductInfoWindow renders. The position comes from the MapDownloadItem's
 * network path at construction time, and the z-index comes from its scale. addToMap creates the
 * base and primary markers. setPosition creates the icon marker lazily once a factory and a
 * GoogleMap are available, and re-renders it on later moves. remove, setVisible and setSelected
 * apply to all three markers.
 */
package de.talnolor.maps.overlay.google;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.MapDownloadItem;
import de.talnolor.maps.MapItem;
import de.talnolor.maps.control.google.GoogleMapFragment;
import de.talnolor.maps.livefollow.ProductInfoWindow;

public class DualMarker extends BaseMarker {

    private final MapDownloadItem mapContext;
    private Marker iconMarker;
    private BitmapDescriptor selectedIcon;
    private BitmapDescriptor normalIcon;
    private Marker primaryMarker;
    private ProductInfoWindow iconFactory;
    /**
     * Once releaseIconMarker sets this, nothing here clears it, and setPosition then stops moving
     * the primary and icon markers.
     */
    private volatile Boolean released = false;

    public DualMarker(@NonNull MapDownloadItem mapContext, BitmapDescriptor icon, Marker marker, BitmapDescriptor normalIcon, BitmapDescriptor selectedIcon, Marker primaryMarker, @NonNull GoogleMapFragment style) {
        // The position is the network path evaluated at the current time, and the title is the
        // network name.
        super(icon, marker, style,
            mapContext.getNetwork().getPath(System.currentTimeMillis(), null, true),
            mapContext.getNetwork().getName(),
            true);
        this.primaryMarker = primaryMarker;
        this.mapContext = mapContext;
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
        // Default z-index; setSelected restores it on deselection.
        setZIndex(mapContext.getScale());
    }

    public DualMarker(@NonNull MapDownloadItem mapContext, BitmapDescriptor icon, BitmapDescriptor normalIcon, BitmapDescriptor selectedIcon, @NonNull GoogleMapFragment style) {
        this(mapContext, icon, null, normalIcon, selectedIcon, null, style);
    }

    @Override
    public MapItem getConfig() {
        return null;
    }

    @Override
    public MapDownloadItem getMapContext() {
        return mapContext;
    }

    @Override
    public void remove() {
        super.remove();
        if (primaryMarker != null) {
            primaryMarker.remove();
        }
        primaryMarker = null;
        if (iconMarker != null) {
            iconMarker.remove();
        }
        iconMarker = null;
    }

    public Marker getPrimaryMarker() {
        return primaryMarker;
    }

    /**
     * Removes the icon marker and sets released, so setPosition no longer recreates it or moves
     * the primary marker. The base marker keeps following.
     */
    public void releaseIconMarker() {
        synchronized (released) {
            released = true;
            if (iconMarker != null) {
                iconMarker.remove();
            }
            iconMarker = null;
        }
    }

    @Override
    public void addToMap(@NonNull GoogleMap map) {
        super.addToMap(map);
        if (marker != null) {
            // The base marker is added at rotation 0 whatever getRotation() returned, and only
            // turns on the next setRotation.
            marker.setRotation(0);
        }
        // Built only once; it uses normalIcon with the shared anchor, position, rotation and
        // z-index.
        if (primaryMarker == null) {
            primaryMarker = map.addMarker(new MarkerOptions()
                .alpha(getAlpha())
                .anchor(anchorU, anchorV)
                .draggable(isDraggable())
                .flat(isFlat())
                .icon(normalIcon)
                .infoWindowAnchor(infoWindowAnchorU, infoWindowAnchorV)
                .position(new LatLng(position.getLatitude(), position.getLongitude()))
                .rotation(getRotation())
                .title(getTitle())
                .zIndex(getZIndex())
                .visible(isVisible()));
        }
    }

    @Override
    public void setPosition(@NonNull GeoPoint position) {
        // The base marker moves even after release, because the released check comes after this
        // call.
        super.setPosition(position);
        synchronized (released) {
            if (released) {
                return;
            }
        }
        if (primaryMarker != null) {
            primaryMarker.setPosition(new LatLng(position.getLatitude(), position.getLongitude()));
        }
        ProductInfoWindow factory = getIconFactory();
        if (factory != null) {
            if (iconMarker == null) {
                GoogleMap map = style.getGoogleMap();
                // true is passed on the first render and false on updates. If the bitmap or the
                // map is null, no marker is created and the next setPosition tries again.
                Bitmap bitmap = factory.renderBitmap(true);
                if (bitmap != null && map != null) {
                    // Anchored at (0.5, 0), so the bitmap's top centre sits on the position and
                    // the image extends below it.
                    iconMarker = map.addMarker(new MarkerOptions()
                        .alpha(getAlpha())
                        .anchor(0.5f, 0)
                        .draggable(isDraggable())
                        .flat(isFlat())
                        .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                        .infoWindowAnchor(infoWindowAnchorU, infoWindowAnchorV)
                        .position(new LatLng(position.getLatitude(), position.getLongitude()))
                        .rotation(getRotation())
                        .title(getTitle())
                        .zIndex(getZIndex())
                        .visible(isVisible()));
                }
            } else {
                iconMarker.setPosition(new LatLng(position.getLatitude(), position.getLongitude()));
                Bitmap bitmap = factory.renderBitmap(false);
                // A null render keeps the previous icon.
                if (bitmap != null) {
                    iconMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                }
            }
        } else if (iconMarker != null) {
            iconMarker.remove();
            iconMarker = null;
        }
    }

    @Override
    public void setRotation(float degree) {
        // The base marker ignores degree and follows the map bearing. With bearing 90, -(360 - 90)
        // % 360 gives -270, the same heading as 90. Only the primary marker takes the given
        // degree.
        super.setRotation(-(360 - style.getBearing()) % 360);
        if (primaryMarker != null) {
            primaryMarker.setRotation(degree);
        }
        if (iconMarker != null) {
            iconMarker.setRotation(-(360 - style.getBearing()) % 360);
        }
    }

    @Override
    public void setIconResource(int index, Context context) {
        // The current factory is handed to ProductInfoWindow.create together with this marker and
        // the index. The result replaces it and takes effect on the next setPosition.
        ProductInfoWindow factory = ProductInfoWindow.create(this, index, context, getIconFactory());
        setIconFactory(factory);
    }

    public void setIconFactory(ProductInfoWindow iconFactory) {
        this.iconFactory = iconFactory;
    }

    @Override
    public ProductInfoWindow getIconFactory() {
        return iconFactory;
    }

    @Override
    public float getRotation() {
        // Reads the primary marker's rotation, which comes from degree, rather than the base
        // marker's value derived from the bearing.
        return primaryMarker == null ? rotation : primaryMarker.getRotation();
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (primaryMarker != null) {
            primaryMarker.setVisible(visible);
        }
        if (iconMarker != null) {
            iconMarker.setVisible(visible);
        }
    }

    @Override
    public void setSelected(boolean value, Context context) {
        // Icons are swapped only when the state changes, and only if the matching descriptor and
        // the primary marker exist. The anchor is applied again afterwards.
        if (isSelected() && !value && normalIcon != null && primaryMarker != null) {
            primaryMarker.setIcon(normalIcon);
        } else if (!isSelected() && value && selectedIcon != null && primaryMarker != null) {
            primaryMarker.setIcon(selectedIcon);
        }
        if (primaryMarker != null) {
            primaryMarker.setAnchor(anchorU, anchorV);
        }
        // The flag is stored only after the transition check above, because that check needs the
        // old value.
        super.setSelected(value, context);
        if (isSelected()) {
            // selected markers are drawn above the others
            setZIndex(487 + getZIndex());
            // setZIndex has already raised getZIndex(), so the primary and icon markers get
            // another 487 on top of it. With a scale of 10, the base marker lands at 497 and the
            // other two at 984.
            if (primaryMarker != null) {
                primaryMarker.setZIndex(487 + getZIndex());
            }
            if (iconMarker != null) {
                iconMarker.setZIndex(487 + getZIndex());
            }
        } else {
            // Deselecting resets all three markers to the scale, not to a value stored before
            // selection.
            setZIndex(mapContext.getScale());
            if (primaryMarker != null) {
                primaryMarker.setZIndex(mapContext.getScale());
            }
            if (iconMarker != null) {
                iconMarker.setZIndex(mapContext.getScale());
            }
        }
    }

}
