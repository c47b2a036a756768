/*
 * Replaces a ProductSelectionView's mask with the chosen preset's bits plus AppConfig's unused
 * product bits, then updates the adapter and notifies listeners.
 */
package de.talnolor.ui.view;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.utils.ProductGroups;

class ProductSelectionPresetListener implements ItemSelectListener {
    final ProductSelectionView view;
    ProductSelectionPresetListener(ProductSelectionView productSelectionView) {
        this.view = productSelectionView;
    }

    @Override
    public void onItemSelected(ViewGroup parent, View view, int index) {
        // create new products group from preset
        ProductGroups groups = new ProductGroups(this.view.getContext(), R.array.haf_prodgroups_presets);
        // Overwrites the mask instead of toggling bits, so any earlier selection is discarded.
        this.view.selectedProductMask = groups.getBitfield(index) | AppConfig.getInstance().getUnusedProductBits();
        this.view.productAdapter.setSelectedMask(this.view.selectedProductMask);
        this.view.notifySelectionChanged();
    }
}
