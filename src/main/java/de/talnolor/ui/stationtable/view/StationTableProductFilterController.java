/*
 * Adapts a product filter bar to the station table's filter view interface. The constructor
 * stretches the bar's items and routes its selections through a forwarding listener. Products set
 * here are pushed to the bar and then announced to the registered products listener.
 */
package de.talnolor.ui.stationtable.view;

import de.talnolor.android.R;
import de.talnolor.ui.view.ProductFilterBar;

class StationTableProductFilterController implements StationTableFilterView {
    final StationTableFragment table;
    private ProductFilterBar filterBar;
    ProductSelectionListener productsListener;

    StationTableProductFilterController(StationTableFragment table, ProductFilterBar filterBar) {
        this.table = table;
        this.filterBar = filterBar;
        this.filterBar.setStretchItems(true);
        this.filterBar.setSelectionChangedListener(new ProductFilterSelectionListener(this, table));
    }

    @Override
    public void setProductSelectionListener(ProductSelectionListener listener) {
        productsListener = listener;
    }

    @Override
    public void setAvailableProducts(int products) {
        // ORing in the current selection keeps selected products available; e.g. selected 0b0100
        // with available 0b0011 offers 0b0111.
        filterBar.setAvailableProducts(filterBar.getSelectedProducts() | products, R.array.haf_prodgroups_default);
    }

    @Override
    public void setSelectedProducts(int products) {
        filterBar.setSelectedProducts(products);
        // With no listener registered yet, the bar is updated silently.
        if(productsListener!=null) {
            productsListener.onSelectionChanged(products);
        }
    }

    @Override
    public int getSelectedProducts() {
        return this.filterBar.getSelectedProducts();
    }

    @Override
    public void setFilterVisibility(int visibility) {
        this.filterBar.setVisibility(visibility);
    }
}
