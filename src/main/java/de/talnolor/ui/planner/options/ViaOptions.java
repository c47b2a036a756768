/*
 * Gives the options screen its via page by reusing the common connection-options behaviour and
 * only supplying a via-specific layout resource.
 */
package de.talnolor.ui.planner.options;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.framework.BaseDialogFragment;

public class ViaOptions extends ConnectionOptions {

    public ViaOptions(AppContextProvider app, BaseDialogFragment framework, JourneyRequest request) {
        super(app, framework, request);
    }

    @Override
    protected int getLayoutId() {
        // Overrides the base layout, so the inherited view creation inflates this via screen.
        return R.layout.haf_options_connection_via;
    }
}
