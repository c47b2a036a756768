/*
 * Contract for an item drawn on a map: rotation, icon, position, dragging, selection, visibility,
 * clicks and its info window, plus access to its MapItem config, MapDownloadItem and
 * ProductInfoWindow. The implementations shown return null from the accessors they do not back.
 */
package de.talnolor.maps.overlay;

import android.content.Context;
import android.graphics.Bitmap;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.MapDownloadItem;
import de.talnolor.maps.livefollow.ProductInfoWindow;

public interface MapItem {

    void setRotation(float value);

    void setIconResource(int index, Context context);

    void setIcon(Bitmap bitmap);

    void setPosition(GeoPoint location);

    void setDraggable(boolean draggable);

    void setSelected(boolean selected, Context context);

    de.talnolor.maps.MapItem getConfig();

    MapDownloadItem getMapContext();

    void setVisible(boolean visible);

    void showInfoWindow();

    void setClickable(boolean clickable);

    ProductInfoWindow getIconFactory();


}
