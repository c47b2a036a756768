/*
 * Updates a ProductAndFavoriteFilterBar's product selection mask when a product toggle changes. It
 * then resyncs the buttons and reports the new selection, where -1 stands for the favorites view.
 */
package de.talnolor.ui.view;

/**
 * Listen to toggle button check change events and propagate them to the view
 */
class ProductBitToggleListener implements OnCheckedChangeListener {
    final ProductAndFavoriteFilterBar bar;
    private int productIndex;

    public ProductBitToggleListener(ProductAndFavoriteFilterBar productAndFavoriteFilterBar, int productIndex) {
        this.bar = productAndFavoriteFilterBar;
        this.productIndex = productIndex;
    }

    @Override
    public void onCheckedChanged(ComplexToggleButton button, boolean isChecked) {
        // updating blocks re-entry from updateChecked's setChecked calls; favoritesOnly is raised
        // while the favorites listener runs.
        if (this.bar.favoritesOnly || this.bar.updating) { // skip own changes
            return;
        }
        this.bar.updating = true;
        bar.favoritesShown = false;
        int bitfield = bar.productGroups.getBitfield(productIndex);
        if (isChecked) {
            bar.selectionMask |= bitfield;
        } else {
            bar.selectionMask &= ~bitfield;
        }

        // With only one product group, clearing its bit switches to favorites, so
        // onSelectionChanged receives -1 instead of 0.
        if (bar.selectionMask == 0 && bar.productGroups.size() == 1) {
            bar.favoritesShown = true;
        }

        bar.adapter.updateChecked();
        bar.onSelectionChanged(bar.favoritesShown ? -1 : bar.selectionMask);
        bar.updating = false;
    }
}
