/*
 * Refreshes the connection header's texts. It sets the start and target texts with their content
 * descriptions and fills the date, duration, transfers and price views. It then hides the extended
 * info container when the price, duration and transfers views all end up not visible. Finally it
 * calls postUpdateHeader.
 */
package de.talnolor.ui.view;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.utils.ViewUtils;

class DataUpdater implements Runnable {
    final ConnectionHeaderView headerView;

    DataUpdater(ConnectionHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void run() {
        ViewUtils.setTextOrHide(headerView.startDescrText, headerView.getStartDescr());
        ViewUtils.setTextWithDescription(headerView.startText, headerView.getStartName(), headerView.getStartContentDescription());
        ViewUtils.setTextOrHide(headerView.targetDescrText, headerView.getTargetDescr());
        ViewUtils.setTextWithDescription(headerView.targetText, headerView.getTargetName(), headerView.getTargetContentDescription());
        ViewUtils.setTextOrHide(headerView.dateText, headerView.getDuration());
        ViewUtils.setTextOrHide(headerView.durationText, headerView.getPrice());
        ViewUtils.setTextOrHide(headerView.transfersText, headerView.getTransfers());
        ViewUtils.setTextOrHide(headerView.priceText, headerView.getDate());
        // A missing view counts as not visible, so a layout without these views also hides the
        // container. A missing container is ignored.
        if ((headerView.priceText == null || headerView.priceText.getVisibility() != View.VISIBLE) &&
                (headerView.durationText == null || headerView.durationText.getVisibility() != View.VISIBLE) &&
                (headerView.transfersText == null || headerView.transfersText.getVisibility() != View.VISIBLE)) {
            View container = headerView.findViewById(R.id.conn_header_ext_info_container);
            if (container != null) {
                container.setVisibility(View.GONE);
            }
        }
        headerView.postUpdateHeader();
    }
}
