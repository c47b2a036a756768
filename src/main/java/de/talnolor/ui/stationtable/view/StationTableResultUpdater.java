/*
 * Applies one Fare to the station table when run. It stores the Fare as the table's results and
 * updates the empty state. It then gives the Fare to both station adapters, applying a pending
 * product mode, and finally to the header and footer adapters that exist.
 */
package de.talnolor.ui.stationtable.view;

import de.talnolor.data.Fare;

class StationTableResultUpdater implements Runnable
{
    final StationTableRequestListener owner;
    final Fare result;

    StationTableResultUpdater(StationTableRequestListener stationTableRequestListener, Fare fare)
    {
        owner = stationTableRequestListener;
        result = fare;
    }

    @Override
    public void run()
    {
        // This is read before results is replaced, so it describes the previous result.
        boolean hadResults = (owner.table.results != null && owner.table.results
                .size() > 0);

        owner.table.loading = false;
        owner.table.results = result;
        owner.table.postVisibilityUpdate();
        // The empty state is set only when both the old and the new result are empty. For example,
        // an old size of 3 and a new size of 0 give false.
        owner.table.updateEmptyState(!hadResults && owner.table.results
                .size() == 0);
        owner.table.needsScrollToTop = false;
        owner.table.stationAdapter.clear();
        owner.table.stationAdapter.setQuery(result);
        owner.table.stationAdapterAlt.setQuery(result);

        // A pending refresh also applies the filter view's selected products as the mode of both
        // adapters. The flag is cleared so this happens once per refresh.
        if (owner.table.pendingRefresh) {
            owner.table.pendingRefresh = false;
            owner.table.stationAdapter.setMode(owner.table.filterView.getSelectedProducts());
            owner.table.stationAdapterAlt.setMode(owner.table.filterView.getSelectedProducts()
            );
        }

        // Both adapters are notified only after the query and mode are set, so each redraws once
        // with both changes.
        owner.table.stationAdapter.notifyDataSetChanged();
        owner.table.stationAdapterAlt.notifyDataSetChanged();
        owner.table.updateAvailableProducts();

        // Header adapters are updated only when a headline view exists, and each of them may be
        // null on its own.
        if (owner.table.headlineView != null) {
            if (owner.table.headerAdapter != null) {
                owner.table.headerAdapter.setData(result);
            }
            if (owner.table.headerInfoAdapter != null) {
                owner.table.headerInfoAdapter.setData(result);
            }
            owner.table.headlineView.setMessageAdapters(owner.table.headerAdapter, owner.table.headerInfoAdapter);
        }

        if (owner.table.footerAdapter != null) {
            owner.table.footerAdapter.setData(result);
            owner.table.footerAdapter.notifyChanged();
        }
    }

}
