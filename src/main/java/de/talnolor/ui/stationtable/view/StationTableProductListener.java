/*
 * Applies a product selection to the station table. It sets the mode on both adapters and
 * refreshes them and the menu, or flags a pending refresh when there are no results yet.
 */
package de.talnolor.ui.stationtable.view;

class StationTableProductListener implements ProductSelectionListener {
    final StationTableFragment table;

    StationTableProductListener(StationTableFragment table) {
        this.table = table;
    }

    @Override
    public void onSelectionChanged(int products) {
        // Without results the selection is not stored; only the pending flag and the menu change.
        if (table.results == null) {
            table.pendingRefresh = true;
            table.updateMenu();
        } else if (table.selectedProducts != products) {
            table.selectedProducts = products;
            table.stationAdapter.setMode(table.selectedProducts);
            table.stationAdapterAlt.setMode(table.selectedProducts);
            table.stationAdapter.notifyDataSetChanged();
            table.stationAdapterAlt.notifyDataSetChanged();
            table.updateMenu();
            if (!table.hasProductFilter && table.overviewListener != null) {
                table.overviewListener.onProductsChanged(table.selectedProducts);
            }
        }
    }
}
