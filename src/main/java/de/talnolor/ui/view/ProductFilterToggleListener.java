/*
 * Adds or removes one product group's bits in a ProductFilterBar's selection mask when its toggle
 * changes, then resyncs every button and reports the mask.
 */
package de.talnolor.ui.view;

/**
 * Listen to toggle button check change events and propagate them to the view
 */
class ProductFilterToggleListener implements OnCheckedChangeListener {
    final ProductFilterBar bar;
    private int productIndex;

    public ProductFilterToggleListener(ProductFilterBar productFilterBar, int productIndex) {
        this.bar = productFilterBar;
        this.productIndex = productIndex;
    }

    @Override
    public void onCheckedChanged(ComplexToggleButton button, boolean isChecked) {
        if (this.bar.updating) { // skip own changes
            return;
        }
        // Set before updateChecked so that any callbacks its setChecked calls raise return early.
        this.bar.updating = true;
        int bitfield = this.bar.productGroups.getBitfield(productIndex);
        // For example, mask 3 with bitfield 6 becomes 7 when checked and 1 when unchecked.
        if (isChecked) {
            this.bar.selectionMask |= bitfield;
        } else {
            this.bar.selectionMask &= ~bitfield;
        }
        this.bar.adapter.updateChecked();
        this.bar.onSelectionChanged(this.bar.selectionMask);
        this.bar.updating = false;
    }
}
