/*
 * Bridges one ProductFilterBar and the station table views that share it: views register selection
 * listeners, and selection changes coming from the bar or from setSelectedProducts are fanned out
 * to every registered listener. The bar is attached later through bindFilterBar, so every method
 * tolerates an unbound bar.
 */
package de.talnolor.ui.stationtable.screens;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.ui.stationtable.view.ProductSelectionListener;
import de.talnolor.ui.stationtable.view.StationTableFilterView;
import de.talnolor.ui.view.ProductFilterBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller for product filtering.
 */
class ProductFilterController implements StationTableFilterView {
    final StationTableTabScreen screen;
    /**
     * Several listeners may be added, one per station table tab. Adding the same one twice makes
     * it notified twice.
     */
    List<ProductSelectionListener> listeners;
    private ProductFilterBar filterBar;

    ProductFilterController(StationTableTabScreen screen) {
        this.screen = screen;
        listeners = new ArrayList<>();
    }

    void bindFilterBar(ProductFilterBar filter) {
        // Called from the tab screen's onCreateView, so before that the bar is null and the
        // setters only reach the listeners.
        filterBar = filter;
        filterBar.setStretchItems(true);
        filterBar.setSelectionChangedListener(new ProductFilterSelectionListener(this));
    }

    @Override
    public void setProductSelectionListener(ProductSelectionListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setAvailableProducts(int products) {
        if (filterBar != null) {
            // Currently selected products are ORed in so a selected product stays visible even if
            // it is no longer available, e.g. available 0b0101 with selected 0b0010 gives 0b0111.
            filterBar.setAvailableProducts(products | filterBar.getSelectedProducts(), R.array.haf_prodgroups_default);
        }
    }

    @Override
    public void setSelectedProducts(int products) {
        // Checks the selection on the bar, when one is bound, then pushes it to every listener.
        if (filterBar != null) {
            filterBar.setSelectedProducts(products);
        }
        for (ProductSelectionListener listener : listeners) {
            listener.onSelectionChanged(products);
        }
    }

    @Override
    public int getSelectedProducts() {
        // Returns 0, meaning no selection, while no bar is bound.
        return filterBar != null ? filterBar.getSelectedProducts() : 0;
    }

    @Override
    public void setFilterVisibility(int visibility) {
        if (screen.tabHost != null) {
            String tag = screen.tabHost.getCurrentTabTag();
            // The info tab has no product list, so the requested visibility is replaced by GONE
            // whenever it is the current tab.
            if (tag != null && StationTableTab.INFO.name().equals(tag)) {
                visibility = View.GONE;
            }
        }
        if (filterBar != null) {
            filterBar.setVisibility(visibility);
        }
    }
}
