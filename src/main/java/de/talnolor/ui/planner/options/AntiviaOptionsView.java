/*
 * Connection options view that keeps all the behaviour inherited from ConnectionOptions and
 * changes only the layout it inflates, returning haf_options_connection_antivia instead.
 */
package de.talnolor.ui.planner.options;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.framework.BaseDialogFragment;

public class AntiviaOptionsView extends ConnectionOptions {

    public AntiviaOptionsView(AppContextProvider contextProvider, BaseDialogFragment framework, JourneyRequest request) {
        super(contextProvider, framework, request);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.haf_options_connection_antivia;
    }

}
