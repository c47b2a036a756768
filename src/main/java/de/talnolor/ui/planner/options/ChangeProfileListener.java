/*
 * A click opens the product selection screen, seeded with the options' current product mask and
 * request and given the options object as its last argument. The screen opens through the app with
 * code 7.
 */
package de.talnolor.ui.planner.options;

import android.view.View;

import de.talnolor.ui.screens.ProductSelectionScreen;

class ChangeProfileListener implements View.OnClickListener {

    final ConnectionOptions options;

    ChangeProfileListener(ConnectionOptions options) {
        this.options = options;
    }

    @Override
    public void onClick(View view) {
        ProductSelectionScreen screen = new ProductSelectionScreen<>(
                options.app, options.framework, options.getProductMask(), options.request, options);
        options.app.getTalnolorApp().openScreen(screen, options.framework, 7);
    }

}
