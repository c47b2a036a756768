/*
 * When an index is picked, converts it with TextCodec.toReversedBinary, stores the result as the
 * request's products field, and refreshes all option views.
 */
package de.talnolor.ui.planner.options;

import de.talnolor.ui.view.IndexCallback;
import de.talnolor.utils.TextCodec;

class ChangeSeekListener implements IndexCallback {

    final ConnectionOptions options;

    ChangeSeekListener(ConnectionOptions options) {
        this.options = options;
    }

    @Override
    public void onIndexSelected(int index) {
        options.request.setProductsField(TextCodec.toReversedBinary(index));
        options.updateViews();
    }

}
