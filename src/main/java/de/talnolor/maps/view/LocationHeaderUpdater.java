/*
 * Refreshes a location flyout header from its current location. It sets the name, sets the icon
 * when an icon view exists, then lets the header update its remaining views.
 */
package de.talnolor.maps.view;

import de.talnolor.utils.LocationIconFactory;
import de.talnolor.utils.ViewUtils;

class LocationHeaderUpdater implements Runnable {

    final LocationFlyoutHeaderView headerView;

    LocationHeaderUpdater(LocationFlyoutHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void run() {
        // Does nothing while the header has no location.
        if (headerView.location != null) {
            // setTextOrHide may hide the view instead of showing text.
            ViewUtils.setTextOrHide(headerView.nameView, headerView.location.getName());
            if (headerView.iconView != null) {
                headerView.iconView.setImageDrawable(new LocationIconFactory(headerView.getContext(), headerView.location).getMapIcon(14.0F));
            }
            headerView.updateViews();
        }
    }

}
