/*
 * Makes the chosen vehicle the selected one. Its key becomes the controller's currentKey, which
 * the marker tasks use to highlight it and to keep it from being removed.
 */
package de.talnolor.maps.livemap;

import android.content.DialogInterface;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.MapDownloadItem;
import de.talnolor.maps.flyout.JourneyFlyout;

import java.util.List;

/**
 * Click listener that shows the flyout for the item chosen in a list dialog.
 */
class MapItemClickListener implements DialogInterface.OnClickListener {

    final LiveMapTouchListener owner;

    /**
     * Elements are read by position as MapDownloadItem.
     */
    final List items;

    MapItemClickListener(LiveMapTouchListener owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Indexes outside the list, such as the negative DialogInterface button constants, are
        // ignored.
        if (which >= 0 && which < items.size()) {
            MapDownloadItem item = (MapDownloadItem) items.get(which);
            // Any selected location pin is cleared before the journey flyout is shown.
            owner.controller.screen.setSelectedLocation((GeoPoint) null);
            owner.controller.screen.showFlyout(new JourneyFlyout(owner.controller.app, item, owner.controller.screen, owner.controller.trainStyles, owner.controller.flyoutPresenter));
            owner.controller.currentKey = owner.controller.markerKey(item.getNetwork());
            owner.controller.refresher.restart();
        }
    }
}
