/*
 * Bridges the filter bar's index callback to the controller: each selected index is handed on,
 * unchanged, as the products value to the controller's current products listener.
 */
package de.talnolor.ui.stationtable.view;

import de.talnolor.ui.view.IndexCallback;

class ProductFilterSelectionListener implements IndexCallback {
    final StationTableProductFilterController controller;
    final StationTableFragment table;

    ProductFilterSelectionListener(StationTableProductFilterController controller, StationTableFragment table) {
        this.controller = controller;
        this.table = table;
    }

    @Override
    public void onIndexSelected(int index) {
        controller.productsListener.onSelectionChanged(index);
    }
}
