/*
 * Forwards selection changes from the filter bar to every listener registered on the controller,
 * passing the received value through unchanged.
 */
package de.talnolor.ui.stationtable.screens;

import de.talnolor.ui.stationtable.view.ProductSelectionListener;
import de.talnolor.ui.view.IndexCallback;

/**
 * Listener for product changes.
 */
class ProductFilterSelectionListener implements IndexCallback {
    final ProductFilterController controller;

    ProductFilterSelectionListener(ProductFilterController controller) {
        this.controller = controller;
    }

    @Override
    public void onIndexSelected(int index) {
        for (ProductSelectionListener l : controller.listeners) {
            l.onSelectionChanged(index);
        }
    }
}
