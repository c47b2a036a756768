/*
 * Refreshes the station table's visible content on the UI thread. It sets the title, the later
 * button, the description and the headline for the request's direction, and applies the direction
 * and sort order to both adapters. A timer tick (resetAdapters true) only refreshes the lists,
 * while a full update also rebinds the headline message adapters. It ends by updating the product
 * mask, the P2W buttons and the offline text. Nothing happens while requestParams is null.
 */
package de.talnolor.ui.stationtable.view;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.utils.JourneyDescription;

class ViewUpdateRunnable implements Runnable {
    final StationTableFragment owner;
    final boolean resetAdapters;

    ViewUpdateRunnable(StationTableFragment owner, boolean flag) {
        this.owner = owner;
        this.resetAdapters = flag;
    }

    @Override
    public void run() {
        owner.updateNoteText();

        if (owner.requestParams != null) {

            if (owner.requestParams.isDeparture()) {
                owner.setTitle(owner.getContext().getString(
                        R.string.haf_title_stationtable_dep));
                owner.laterButton
                        .setText(R.string.haf_later_departures);
            } else {
                owner.setTitle(owner.getContext().getString(
                        R.string.haf_title_stationtable_arr));
                owner.laterButton
                        .setText(R.string.haf_later_arrivals);
            }

            // description
            JourneyDescription desc = new JourneyDescription(owner.getContext(), owner.requestParams);
            CharSequence descText = OptionDescriptionView.getDescriptionText(desc, owner.getContext().getResources());

            // A preloaded table never updates its description line. The line is visible only with
            // the product filter enabled, and then only as far as the description itself allows.
            if (!owner.isPreloaded) {
                owner.descriptionView.setDescriptionText(descText);
                owner.descriptionView
                        .setVisibility(owner.productFilterEnabled ?
                                OptionDescriptionView.getDescriptionVisibility(desc) : View.GONE);
            }

            // headline
            if (owner.headlineView != null) {
                owner.headlineView.setVisibility(View.VISIBLE);
                owner.headlineView.setLocation(owner.requestParams.getStartLocation());
                owner.headlineView.setFavorite(FavoriteManager.isStationFavorite(owner.requestParams));
            }

            // Both adapters are given the direction and sort order on every run, so a mode flip
            // takes effect on the next update, whichever adapter is attached.
            owner.stationAdapter.setSortByArrival(owner.requestParams.isArrival());
            owner.stationAdapterAlt.setArrival(owner.requestParams.isArrival());

            owner.stationAdapter.setSortReversed(owner.showExtendedInfo);
            owner.stationAdapterAlt.setSortReversed(owner.showExtendedInfo);

            // timer updates only refresh the lists, full updates also rebind the headline messages
            if (resetAdapters) {
                owner.stationAdapter.refreshDelayed();
                owner.stationAdapterAlt.notifyDataSetChanged();
            } else {
                owner.stationAdapter.notifyDataSetChanged();
                owner.stationAdapterAlt.notifyDataSetChanged();

                // headers
                if (owner.headlineView != null) {
                    owner.headlineView.setMessageAdapters(
                            owner.headerAdapter, owner.headerInfoAdapter);
                }
            }

            // These follow the adapter refresh because they read results, loading and the
            // request's hybrid state.
            owner.updateAvailableProducts();
            owner.updateButtons();
            owner.updateOfflineText();
        }
    }
}
