/*
 * When an item is selected, toggles that default product group's bits in a ProductSelectionView's
 * mask. It then pushes the mask to the adapter and notifies listeners.
 */
package de.talnolor.ui.view;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.utils.ProductGroups;

class ProductSelectionDefaultListener implements ItemSelectListener {

    final ProductSelectionView view;

    ProductSelectionDefaultListener(ProductSelectionView productSelectionView) {
        this.view = productSelectionView;
    }

    @Override
    public void onItemSelected(ViewGroup parent, View view, int index) {
        ProductGroups groups = new ProductGroups(this.view.getContext(), R.array.haf_prodgroups_default);
        int clickedBit = groups.getBitfield(index);
        // A group counts as checked only when all its bits are set, so a partly set group is
        // completed. For example, mask 2 with bits 6 becomes 6, and mask 6 becomes 0.
        boolean allChecked = (this.view.selectedProductMask & clickedBit) == clickedBit;

        if (allChecked) {
            this.view.selectedProductMask &= ~clickedBit; // reset from mask
        } else {
            this.view.selectedProductMask |= clickedBit; // add checked bit to mask
        }
        this.view.productAdapter.setSelectedMask(this.view.selectedProductMask);
        this.view.notifySelectionChanged();
    }
}
