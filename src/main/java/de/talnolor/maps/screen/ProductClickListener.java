/*
 * Toggles a live map product when its row is selected. The settings page's adapter resolves the
 * product, its enabled flag is flipped and the filter is notified; a null product is ignored.
 */
package de.talnolor.maps.screen;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.maps.pojo.LiveMapProduct;
import de.talnolor.ui.view.ItemSelectListener;

class ProductClickListener implements ItemSelectListener {
    final LiveMapSettingsPage page;

    ProductClickListener(LiveMapSettingsPage page) {
        this.page = page;
    }

    @Override
    public void onItemSelected(ViewGroup parent, View child, int position) {
        LiveMapProduct product = page.productAdapter.getProduct(child, position);
        if (product != null) {
            product.setEnabled(!product.getEnabled());
            page.mapData.notifyChanged();
        }
    }
}
