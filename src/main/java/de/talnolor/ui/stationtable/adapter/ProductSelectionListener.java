/*
 * Writes an inline product selection back into the options query as a reversed-binary products
 * field, then refreshes the option views so the button summary and the checkboxes match.
 */
package de.talnolor.ui.stationtable.adapter;

import de.talnolor.ui.view.IndexCallback;
import de.talnolor.utils.TextCodec;

class ProductSelectionListener implements IndexCallback {

    final StationTableOptions options;

    ProductSelectionListener(StationTableOptions options) {
        this.options = options;
    }

    @Override
    public void onIndexSelected(int productMask) {
        options.query.setProductsField(TextCodec.toReversedBinary(productMask));
        options.updateViews();
    }
}
