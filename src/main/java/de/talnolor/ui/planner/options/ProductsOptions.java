/*
 * Gives the options screen its transport-products page inline, with its own layout and a title
 * from resources. It reuses all other base behaviour.
 */
package de.talnolor.ui.planner.options;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.framework.BaseDialogFragment;

public class ProductsOptions extends ConnectionOptions {

    public ProductsOptions(AppContextProvider app, BaseDialogFragment framework, JourneyRequest request) {
        super(app, framework, request);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.haf_options_connection_products_inline;
    }

    @Override
    public String getTitle() {
        // The title comes from a string resource, so it follows the device language.
        return app.getContext().getString(R.string.haf_option_products);
    }
}
