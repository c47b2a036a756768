/*
 * Opens a product selection screen for the options query when the product button is clicked. The
 * starting mask comes from getProductMask, so an empty selection falls back to configured
 * defaults, and the options object itself is passed as the screen's last argument.
 */
package de.talnolor.ui.stationtable.adapter;

import android.view.View;

import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.ui.screens.ProductSelectionScreen;

class ProductButtonClickListener implements View.OnClickListener {

    final StationTableOptions options;

    ProductButtonClickListener(StationTableOptions options) {
        this.options = options;
    }

    @Override
    public void onClick(View view) {
        ProductSelectionScreen<DestinationSearchParams> selectFragment = new ProductSelectionScreen<>(options.context, options.headerDataSource, options.getProductMask(), options.query, options);
        options.context.getTalnolorApp().showScreen(selectFragment, options.headerDataSource, 7);
    }
}
